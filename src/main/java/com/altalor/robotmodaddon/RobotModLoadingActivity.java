/*
 * Shows a mod's preview and texts, runs a two-phase fake progress count, then leads on to
 * ModDetailActivity behind an interstitial ad. onCreate reads the ad-personalization flag from
 * SharedPreferences and the five intent extras. onResume loads an interstitial, and once that load
 * succeeds or fails, a banner is loaded. The start button runs a worker thread that counts to 100
 * twice with random sleeps and posts each step to the UI thread through the shared handler. The
 * restart button shows the interstitial, and its dismissal, or its absence, reaches proceedToNext,
 * which opens the detail screen or finishes.
 */
package com.altalor.robotmodaddon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class RobotModLoadingActivity extends AppCompatActivity {

    /**
     * Built on the thread that creates the activity, which is the main thread, so posted runnables
     * run where views may be touched.
     */
    private Handler handler = new Handler();
    /**
     * Written by the loading worker thread and reset by the click handlers and the final UI post;
     * it counts 1 to 100 in each phase.
     */
    private int progress = 0;

    private ProgressBar progressBar;
    private Button startButton, restartButton;
    private TextView statusText, percentText;
    /**
     * Intent extras read in onCreate and passed on unchanged by proceedToNext under the same keys.
     */
    String modId, titleValue, bodyValue, footerValue, fileName;
    private TextView titleText, bodyText, footerText;

    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * Set true only by the restart button; finish() clears it, so that path closes the activity
     * instead of opening the detail screen.
     */
    private boolean openNextOnFinish = false;

    // The stored value is true when ads must NOT be personalized.
    private static final String NON_PERSONALIZED_ADS_KEY = "rd2nuusmj";
    public static final String PREFS_FILE = "bi7mzc0vb35yyj";

    private ConsentForm consentForm;
    /**
     * Set in onCreate, and again when a consent choice is saved while the activity is open.
     */
    private boolean isPersonalized;

    /**
     * Builds a form offering both personalized and non-personalized ads, loads it, and shows it
     * only from onConsentFormLoaded; a load error is ignored, so nothing appears.
     */
    private void showConsentForm() {

        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.mgwawa9m));
        } catch (MalformedURLException e) {

        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Dialog opened.
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including UNKNOWN, is stored as
                        // non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            savePersonalizedConsent(true);
                        } else {
                            savePersonalizedConsent(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Errors are ignored.
                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    /**
     * Stores the inverse flag: personalized true writes false under the key, and commit() writes
     * synchronously. Only ad requests built after this call use the new value; ads already loaded
     * keep their request.
     */
    private void savePersonalizedConsent(boolean personalized) {
        boolean isNonPersonalized = true;
        if (personalized) isNonPersonalized = false;
        SharedPreferences prefs = getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
        prefs.edit().putBoolean(NON_PERSONALIZED_ADS_KEY, isNonPersonalized).commit();
        isPersonalized = personalized;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.xkjiligrw, menu);
        return true;
    }

    private void loadBannerAd() {
        AdRequest.Builder builder = new AdRequest.Builder();

        // The npa extra set to 1 asks AdMob for non-personalized ads.
        if (!isPersonalized) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        AdRequest adRequest = builder.build();

        bannerAd.loadAd(adRequest);

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown only after a successful load; showInterstitial and finish() hide it again.
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The banner failed to load and stays hidden.
            }
        });
    }

    /**
     * Called from onResume whenever no interstitial is held. Either outcome of the load then calls
     * loadBannerAd, so the banner request always follows the interstitial request.
     */
    private void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();

        if (!isPersonalized) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        AdRequest adRequest = builder.build();

        InterstitialAd.load(this,
                getString(R.string.orehk8aswffyzsldf),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // Held until shown; later finish() and showInterstitial calls check this
                        // field to decide between showing the ad and moving on.
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Once the ad is closed, go on to the next screen if asked.
                                proceedToNext();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Dropped, so finish() does not show the same ad again.
                                interstitialAd = null;
                                proceedToNext();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad shows, so when dismissal leads through
                                // proceedToNext to finish(), that second finish() closes the
                                // activity instead of showing the ad again.
                                interstitialAd = null;
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;

                        loadBannerAd();
                    }
                });
    }

    /**
     * Used by the restart button. The next step comes from the ad's dismiss or fail-to-show
     * callback, or directly when no ad is loaded.
     */
    private void showInterstitial() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            proceedToNext();
        }
    }

    /**
     * Example: after restart the flag is true, so the detail screen opens and this activity stays
     * underneath; once finish() has cleared the flag, the same call ends this activity.
     */
    private void proceedToNext() {
        if (openNextOnFinish) {
            Intent intent = new Intent(this, ModDetailActivity.class);
            intent.putExtra("kb5nnse42vbuwj", modId);
            intent.putExtra("uy6nbki", titleValue);
            intent.putExtra("o0qsxxxj6bo", bodyValue);
            intent.putExtra("Iqkjy4xkf2wlfe", footerValue);
            intent.putExtra("Ttw0pwtsarkr", fileName);
            startActivity(intent);

        } else {
            finish();
        }
    }

    /**
     * Trace with a loaded ad: the flag is cleared and the ad shows, which nulls the field.
     * Dismissal calls proceedToNext, which sees the flag false and calls finish() again, and this
     * time super.finish() runs.
     */
    @Override
    public void finish() {
        openNextOnFinish = false;
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On returning here, for example back from the detail screen after the ad was used, a
        // fresh interstitial is loaded, and with it a new banner.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stkburb6bjpr);

        // Reads the personalized-ads choice from SharedPreferences.
        SharedPreferences prefs = getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
        // Defaults to false, so ads are personalized when no choice has been saved.
        boolean isNonPersonalized = prefs.getBoolean(NON_PERSONALIZED_ADS_KEY, false);
        if(isNonPersonalized) {
            isPersonalized = false;
        } else {
            isPersonalized = true;
        }

        bannerAd = findViewById(R.id.bannerAdView);


        modId = getIntent().getStringExtra("kb5nnse42vbuwj");
        titleValue = getIntent().getStringExtra("uy6nbki");
        bodyValue = getIntent().getStringExtra("o0qsxxxj6bo");
        footerValue = getIntent().getStringExtra("Iqkjy4xkf2wlfe");
        fileName = getIntent().getStringExtra("Ttw0pwtsarkr");

        ImageView modPreview = findViewById(R.id.tuehuqydxnfbc);
        String imageName = "rl6oax8" + modId + "b";
        // getIdentifier returns 0 when no drawable has the name built from modId.
        int resId = getResources().getIdentifier(imageName, "drawable", getPackageName());
        modPreview.setImageResource(resId);

        titleText = findViewById(R.id.Ifx6uksct);
        bodyText = findViewById(R.id.Revrded2iq);
        footerText = findViewById(R.id.x2eyun0gdlgqahw);

        titleText.setText(titleValue);
        bodyText.setText(bodyValue);
        footerText.setText(footerValue);

        startButton = findViewById(R.id.uekftcsxrnn0);
        restartButton = findViewById(R.id.Jr2qawux2shxot);
        statusText = findViewById(R.id.Idti1glwd7pj);
        progressBar = findViewById(R.id.Y44nhcrbf45o);
        percentText = findViewById(R.id.Cag1rdc9pdhob0zr);

        restartButton.setVisibility(View.INVISIBLE);

        // Runs on the worker thread started by the start button. It blocks with sleeps, so it must
        // stay off the UI thread, and views are changed only inside handler posts.
        Runnable loadingTask = new Runnable() {
            @Override
            public void run() {
                int interval;
                SystemClock.sleep(1681);
                while (progress < 100) {
                    int minMs = 4;
                    int maxMs = 469;
                    Random rand = new Random();
                    // nextInt(465) gives 0 to 464, so each step sleeps 5 to 469 ms; 100 steps
                    // average about 24 seconds.
                    interval = rand.nextInt((maxMs-minMs)) + minMs + 1;
                    progress++;
                    SystemClock.sleep(interval);
                    // The post reads progress when it runs, not when it was posted, so the shown
                    // value may already be a later step.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        statusText.setText(getString(R.string.sieukm4lnlzfu));
                    }
                });
                SystemClock.sleep(1781);
                // Reset so that the second loop again counts from 1 to 100.
                progress = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getString(R.string.Nr5hudtynq3bpr));
                    }
                });
                while (progress < 100) {
                    int minMs = 4;
                    int maxMs = 349;
                    Random rand = new Random();
                    // nextInt(345) plus 5 gives 5 to 349 ms per step, so this phase is shorter.
                    interval = rand.nextInt((maxMs-minMs)) + minMs + 1;
                    progress++;
                    SystemClock.sleep(interval);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        progress = 0;
                        // The restart button appears only after both phases, and it is the only
                        // control that sets openNextOnFinish.
                        restartButton.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.Thwoazq));
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so that a second worker cannot start while one is running; the restart
                // button enables it again.
                startButton.setEnabled(false);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.Z5mpge20s0vt));
                statusText.setVisibility(View.VISIBLE);
                restartButton.setVisibility(View.INVISIBLE);
                new Thread(loadingTask).start();
            }
        });

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                restartButton.setVisibility(View.INVISIBLE);
                progress = 0;
                percentText.setText("");
                // Must be set before showInterstitial, because proceedToNext reads it, directly or
                // from the ad callbacks, to choose the detail screen.
                openNextOnFinish = true;
                showInterstitial();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down.
        bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Opens the same string resource that showConsentForm uses as the privacy URL; a failure
        // to start a viewer is ignored.
        if (itemId == R.id.Btrwjp8f0kxfz1py) {
            String url = getString(R.string.mgwawa9m);
            Uri uri = Uri.parse(url);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch(Exception e) {

            }
        } else if (itemId == R.id.U44cdb8gh2jbgja5) {
            try {
                // The saved choice only affects ads requested after the form closes.
                showConsentForm();
            } catch(Exception e) {

            }
        }
        // Reports every selection as handled, including item ids that match neither branch.
        return true;
    }

}
