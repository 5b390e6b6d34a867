/*
 * Shows seven items, each reachable from a layout and a button, and opens ModLoadingActivity with
 * the chosen item's strings, with an optional full-screen ad first. onCreate reads the stored
 * ad-personalization choice into personalizedAds. Each onResume without a held interstitial shows
 * the loading layout, initializes MobileAds and loads an interstitial; either load outcome swaps
 * to the fallback layout and then loads the banner. A click stores the item's five values in
 * fields, hides the banner, and then either shows the held interstitial, whose dismissal or show
 * failure navigates, or navigates at once. The options menu opens the privacy URL or a consent
 * form whose result is saved both to preferences and to personalizedAds.
 */
package com.altalor.robotmodaddon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {
    //Ads
    private boolean personalizedAds;
    /**
     * Visible while an interstitial is loading. onResume shows it, and either load callback hides
     * it in favour of fallbackLayout, so exactly one of the two is visible once loading has ended.
     */
    private LinearLayout loadingLayout;
    private LinearLayout fallbackLayout;
    /**
     * Requested only after the interstitial load has finished either way. It is made visible by
     * its own onAdLoaded, hidden on every item click, and destroyed in onDestroy.
     */
    private AdView bannerAdView;
    /**
     * Null means no ad is ready, and onResume treats null as the signal to load one. It is cleared
     * as soon as an ad shows or fails to show, so each loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;

    /**
     * Kept in a field because the listener built along with the form must reach it to call show
     * once it has loaded.
     */
    private ConsentForm consentForm;
    /**
     * Preference key for the stored opt-out. A stored true means non-personalized ads were chosen,
     * and a missing value reads as false, so ads are personalized until a choice has been saved.
     */
    private static final String NON_PERSONALIZED_ADS_KEY = "rd2nuusmj";

    //SharedPreferences
    public static final String PREFS_NAME = "bi7mzc0vb35yyj";

    /**
     * Builds a consent form that offers both personalized and non-personalized ads, then starts
     * loading it. The form only appears later, from the loaded callback.
     */
    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.mgwawa9m));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Runs after load() below, and consentForm is already assigned by then,
                        // because load is only called once build has returned and the field has
                        // been set.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus,
                                                    Boolean userPrefersAdFree) {
                        // Only PERSONALIZED counts as consent. Any other status, such as
                        // NON_PERSONALIZED or UNKNOWN, saves the non-personalized choice.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            savePersonalizedAdsConsent(true);
                        } else {
                            savePersonalizedAdsConsent(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();

        // Loading is asynchronous. If it reports an error, nothing is shown, because
        // onConsentFormError does nothing.
        consentForm.load();
    }

    /**
     * Stores the inverse of the argument under NON_PERSONALIZED_ADS_KEY, matching how onCreate
     * reads it back. It also updates personalizedAds, so later ad requests in this session follow
     * the choice without a restart. For example, closing the form with NON_PERSONALIZED calls this
     * with false, which stores true, so the next onCreate sets personalizedAds to false.
     */
    private void savePersonalizedAdsConsent(boolean personalized) {
        boolean nonPersonalizedAdsSaved;
        // Save to shared preferences.
        if (personalized) {
            nonPersonalizedAdsSaved = false;
        } else {
            nonPersonalizedAdsSaved = true;
        }
        // commit writes synchronously, so the value is stored before this method returns.
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(NON_PERSONALIZED_ADS_KEY, nonPersonalizedAdsSaved).commit();
        personalizedAds = personalized;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.xkjiligrw, menu);
        return true;
    }

    /**
     * Builds the same kind of request as loadInterstitialAd. When personalizedAds is true it is a
     * plain request; otherwise the AdMob network extras carry npa=1, the AdMob flag for
     * non-personalized ads. The banner stays hidden until the listener's onAdLoaded makes it
     * visible, and a failed load leaves its visibility unchanged.
     */
    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Banner ad loaded, show it.
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });


    }

    /**
     * Requests an interstitial for the ad unit id from resources, choosing the request by
     * personalizedAds as loadBannerAd does. Both callbacks end the loading state and then call
     * loadBannerAd, so the banner is never requested before the interstitial outcome is known.
     * onResume calls this only after MobileAds initialization completes.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        InterstitialAd.load(this, getString(R.string.Ypfyfpmvj9kgakk), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Stored so that showInterstitialAd finds it on the next click. Until this runs,
                // clicks navigate directly.
                interstitialAd = ad;
                loadingLayout.setVisibility(View.GONE);
                fallbackLayout.setVisibility(View.VISIBLE);
                // Interstitial ad loaded; it is shown on the next selection.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    // Navigation waits for dismissal, so the loading screen opens only after the ad
                    // has closed.
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Ad dismissed, start the loading activity.
                        startModLoadingActivity();
                    }

                    // A failed show clears interstitialAd too, so the next onResume loads a fresh
                    // one instead of trying the same ad again.
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Ad failed to show, start the loading activity.
                        interstitialAd = null;
                        startModLoadingActivity();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Ad showing, set the interstitial ad to null so we don't show it again.
                        interstitialAd = null;
                    }
                });
                // Now load banner ad.
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Interstitial ad failed to load, set it to null and load banner ad.
                interstitialAd = null;
                loadingLayout.setVisibility(View.GONE);
                fallbackLayout.setVisibility(View.VISIBLE);
                // Now load banner ad.
                loadBannerAd();

            }
        });
    }

    /**
     * Every item click comes here after filling the selection fields. Both branches end in
     * startModLoadingActivity, either directly or through the ad's dismissal or show-failure
     * callback.
     */
    private void showInterstitialAd() {
        // Hide the banner ad, if there is one showing.
        bannerAdView.setVisibility(View.GONE);

        if (interstitialAd != null) {
            // Show the interstitial ad.
            interstitialAd.show(MainActivity.this);
        } else {
            // No interstitial ad exists, so just start the loading activity.
            startModLoadingActivity();
        }

    }

    /**
     * Set by the click handlers just before showInterstitialAd and read later by
     * startModLoadingActivity, possibly after an ad has been dismissed. The last selection made
     * before navigation wins.
     */
    String selection;
    String title;
    String description;
    String detail;
    String fileName;

    /**
     * Packs the five fields set by the last click into the intent, each under its own fixed extra
     * key, and starts ModLoadingActivity on top of this one. It does not finish this activity, so
     * coming back runs onResume, which loads a new interstitial if the last one was used.
     */
    private void startModLoadingActivity() {
        Intent loadIntent = new Intent(this, ModLoadingActivity.class);
        loadIntent.putExtra("kb5nnse42vbuwj", selection);
        loadIntent.putExtra("uy6nbki", title);
        loadIntent.putExtra("o0qsxxxj6bo", description);
        loadIntent.putExtra("Iqkjy4xkf2wlfe", detail);
        loadIntent.putExtra("Ttw0pwtsarkr", fileName);
        MainActivity.this.startActivity(loadIntent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When an unused interstitial is still held, resuming keeps it and leaves the current
        // layouts unchanged.
        if (interstitialAd == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            fallbackLayout.setVisibility(View.GONE);
            // If the interstitial is null then reload the interstitial ad.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    loadInterstitialAd();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout uses it.
        setTheme(R.style.Theme_MyTheme);
        setContentView(R.layout.activity_main);

        //Ads and Consent
        boolean nonPersonalizedAdsSaved = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(NON_PERSONALIZED_ADS_KEY, false);
        // A choice made later through the consent form also sets personalizedAds.
        if (nonPersonalizedAdsSaved) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        // These lookups must happen here, because onResume, which runs after onCreate, and the ad
        // callbacks all use these views.
        loadingLayout = findViewById(R.id.ptktx43pia5);
        fallbackLayout = findViewById(R.id.Cy20zibrvja);
        bannerAdView = findViewById(R.id.bannerAdView);


        //Item 1
        ConstraintLayout item1 = findViewById(R.id.P1iurtucyz6z3z8dh);
        // Each item has a layout and a button with identical handlers. Both set selection to the
        // item's number as a string and read the same four string resources, so tapping either one
        // leads to the same loading screen.
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = "1";
                title = getString(R.string.Pgxo7tdm);
                description = getString(R.string.Kddjtzr4xydj2e);
                detail = getString(R.string.v1w00sosrp7o9smg);
                fileName = getString(R.string.B5v9qiop04rv3);
                showInterstitialAd();

            }
        });

        //Button item 1
        Button item1Button = findViewById(R.id.Hairdwsxjn);
        // Same values as the item 1 layout above.
        item1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = "1";
                title = getString(R.string.Pgxo7tdm);
                description = getString(R.string.Kddjtzr4xydj2e);
                detail = getString(R.string.v1w00sosrp7o9smg);
                fileName = getString(R.string.B5v9qiop04rv3);
                showInterstitialAd();
            }
        });

        //Item 2
        ConstraintLayout item2 = findViewById(R.id.wj65uaam9c);
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Item 2 sends selection "2" with its own four resources, and items 3 to 7 follow
                // the same pattern with their own numbers.
                selection = "2";
                title = getString(R.string.Rka3hitw0qe);
                description = getString(R.string.lrf1stmdz5oyrtr);
                detail = getString(R.string.gjupx0woxqb4slztn);
                fileName = getString(R.string.v9epsrsx);
                showInterstitialAd();
            }
        });

        //Button item 2
        Button item2Button = findViewById(R.id.yd1cecsaz);
        item2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = "2";
                title = getString(R.string.Rka3hitw0qe);
                description = getString(R.string.lrf1stmdz5oyrtr);
                detail = getString(R.string.gjupx0woxqb4slztn);
                fileName = getString(R.string.v9epsrsx);
                showInterstitialAd();
            }
        });
        //Item 3
        ConstraintLayout item3 = findViewById(R.id.l6wcrrqg);
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = "3";
                title = getString(R.string.Kt5fw4mv);
                description = getString(R.string.Ozl40bji6mvmnx9u);
                detail = getString(R.string.ox1qo7ntrfoe);
                fileName = getString(R.string.sngfo0hm);
                showInterstitialAd();
            }
        });

        //Button item 3
        Button item3Button = findViewById(R.id.Rpsakhuu2ua);
        item3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = "3";
                title = getString(R.string.Kt5fw4mv);
                description = getString(R.string.Ozl40bji6mvmnx9u);
                detail = getString(R.string.ox1qo7ntrfoe);
                fileName = getString(R.string.sngfo0hm);
                showInterstitialAd();
            }
        });

        //Item 4
        ConstraintLayout item4 = findViewById(R.id.Lw5kklhgi6rern);
        item4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = "4";
                title = getString(R.string.wjsmqomxrddby);
                description = getString(R.string.jtykqsggry3h);
                detail = getString(R.string.qdhhrrrlci);
                fileName = getString(R.string.qowxmyk);
                showInterstitialAd();
            }
        });

        //Button item 4
        Button item4Button = findViewById(R.id.Ffherz4exiz);
        item4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = "4";
                title = getString(R.string.wjsmqomxrddby);
                description = getString(R.string.jtykqsggry3h);
                detail = getString(R.string.qdhhrrrlci);
                fileName = getString(R.string.qowxmyk);
                showInterstitialAd();
            }
        });

        //Item 5
        ConstraintLayout item5 = findViewById(R.id.zaplc2eoyima);
        item5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = "5";
                title = getString(R.string.mmppvmwhcdzmjgjy);
                description = getString(R.string.aueuczjtoyb);
                detail = getString(R.string.Vtp4k7grh);
                fileName = getString(R.string.ao3er83plp9czum3);
                showInterstitialAd();

            }
        });

        //Button item 5
        Button item5Button = findViewById(R.id.Avtih0o12zn);
        item5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = "5";
                title = getString(R.string.mmppvmwhcdzmjgjy);
                description = getString(R.string.aueuczjtoyb);
                detail = getString(R.string.Vtp4k7grh);
                fileName = getString(R.string.ao3er83plp9czum3);
                showInterstitialAd();
            }
        });

        //Item 6
        ConstraintLayout item6 = findViewById(R.id.mzwckihnbn1q9);
        item6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = "6";
                title = getString(R.string.azny0iffd0);
                description = getString(R.string.Ludiogeh4ukmuoz);
                detail = getString(R.string.i5zgdos6dc1nz8);
                fileName = getString(R.string.Narkfnxy5am);
                showInterstitialAd();
            }
        });

        //Button item 6
        Button item6Button = findViewById(R.id.fcoy0bbh3tmykqkd);
        item6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = "6";
                title = getString(R.string.azny0iffd0);
                description = getString(R.string.Ludiogeh4ukmuoz);
                detail = getString(R.string.i5zgdos6dc1nz8);
                fileName = getString(R.string.Narkfnxy5am);
                showInterstitialAd();
            }
        });

        //Item 7
        ConstraintLayout item7 = findViewById(R.id.Q4umnghvnr3);
        item7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = "7";
                title = getString(R.string.Ubv46f4cw79);
                description = getString(R.string.jhv52wco);
                detail = getString(R.string.Ewdcgfcimapxg);
                fileName = getString(R.string.Brwz6gbpxcc1);
                showInterstitialAd();
            }
        });

        //Button item 7
        Button item7Button = findViewById(R.id.F4oo89wnrjl);
        // Setting the fields before showInterstitialAd matters here as in every handler, because
        // navigation may happen later from an ad callback that reads them.
        item7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = "7";
                title = getString(R.string.Ubv46f4cw79);
                description = getString(R.string.jhv52wco);
                detail = getString(R.string.Ewdcgfcimapxg);
                fileName = getString(R.string.Brwz6gbpxcc1);
                showInterstitialAd();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources, done before super.onDestroy.
        bannerAdView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Opens the privacy URL in whichever app handles ACTION_VIEW. An exception from
            // startActivity, such as when no app can handle the intent, is caught, and the item is
            // still reported as handled.
            case R.id.Btrwjp8f0kxfz1py:
                Uri privacy = Uri.parse(getString(R.string.mgwawa9m));
                try {
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, privacy);
                    startActivity(launchBrowser);
                } catch (Exception e) {
                }
                return true;
            // Reopens the consent form on demand. This is the only path in this class that changes
            // the personalization choice.
            case R.id.U44cdb8gh2jbgja5:
                try {
                    loadConsentForm();
                } catch (Exception e) {

                }
                return true;
            // Unknown ids also return true, so no menu selection is passed on to the superclass.
            default:
                return true;
        }
    }
}
