/*
 * Shows one mod's picture and text, taken from the launching intent, and puts AdMob full-screen
 * ads in front of navigation away from the screen. Each resume with no ad held loads an
 * interstitial. Its load callback, on success or failure, then loads the banner, so both requests
 * follow the personalizedAds flag, which is read from shared preferences in onCreate or set by the
 * consent form. Leaving goes through proceedAfterAd, either directly or from the ad's dismiss or
 * show-failure callback. A one-time rating dialog and a button that starts another installed app
 * are also set up in onCreate.
 */
package com.altalor.robotmodaddon;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class ModDetailActivity extends AppCompatActivity{
    /**
     * Filled from intent extras in onCreate; getStringExtra gives null for any extra the sender
     * did not include.
     */
    String imageKey, title, info, subtitle, fileName;
    private TextView titleView, infoView, subtitleView;
    private Button launchAppButton, openMainButton;


    /**
     * Hidden until its listener reports a load, and hidden again before an interstitial is shown
     * or the activity finishes.
     */
    private AdView bannerAd;
    /**
     * Null until a load succeeds, and set back to null when the ad shows or fails to show, so each
     * loaded ad is shown once and onResume knows to request another.
     */
    private InterstitialAd interstitialAd;
    private ConsentForm consentForm;
    /**
     * True means requests carry no extras; false adds npa=1 through the AdMob adapter bundle.
     */
    private boolean personalizedAds;
    /**
     * Chooses where proceedAfterAd goes: true starts MainActivity, false finishes. Only the
     * open-main button sets it true, and finish() clears it.
     */
    private boolean launchMainOnExit;

    /**
     * The preference file names are public so other classes can open the same preferences; the
     * keys stay private to this activity.
     */
    public static final String CONSENT_PREFS = "bi7mzc0vb35yyj";
    private static final String NON_PERSONALIZED_ADS_KEY = "rd2nuusmj";
    public static final String RATED_PREFS = "Dew7xj8mb";
    private static final String RATED_KEY = "zjoebgxa";


    /**
     * The form is only loaded here; it is shown from onConsentFormLoaded once loading completes,
     * offering both personalized and non-personalized choices.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // If the resource string is malformed the exception is dropped and privacyUrl stays
            // null when passed to the builder.
            privacyUrl = new URL(getString(R.string.mgwawa9m));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        //Shows the form
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        //Checks if personalized ads has been selected and saves the choice
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsentChoice(true);
                        } else {
                            saveConsentChoice(false);
                        }
                    }

                    // A form error is handled the same as refusing personalized ads.
                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                        saveConsentChoice(false);
                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    /**
     * Stores the inverse of the choice, because the preference records non-personalized ads:
     * personalizedChoice true writes false, which onCreate later reads back as personalizedAds
     * true.
     */
    private void saveConsentChoice(boolean personalizedChoice) {
        //Saves whether non-personalized ads should be requested
        SharedPreferences sharedPrefs = getSharedPreferences(CONSENT_PREFS, MODE_PRIVATE);
        boolean noPersonalAdsChoice = true;
        if (personalizedChoice) {
            noPersonalAdsChoice = false;
        } else {
            noPersonalAdsChoice = true;
        }
        // commit() writes synchronously. The next ad requests follow the new choice.
        sharedPrefs.edit().putBoolean(NON_PERSONALIZED_ADS_KEY, noPersonalAdsChoice).commit();
        // Updates the in-memory flag as well, so the next loadBannerAd or loadInterstitialAd call
        // in this activity follows the choice; ads already loaded keep their old request.
        personalizedAds = personalizedChoice;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.xkjiligrw, menu);
        return true;
    }

    /**
     * Called only from the interstitial load callbacks, so the banner is requested after the
     * interstitial request completes.
     */
    private void loadBannerAd() {
        //Checks if personalized ads has been disabled and builds the request based on that
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // npa set to 1 is the AdMob extra that asks for non-personalized ads.
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

        }
        bannerAd.loadAd(adRequest);
        // A failed load leaves the banner's visibility unchanged.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }
        });
    }

    /**
     * Uses the ad unit ID from a string resource. Whichever callback fires, a banner load follows.
     */
    private void loadInterstitialAd() {
        //Checks if personalized ads has been disabled and builds the request based on that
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
        InterstitialAd.load(this, getString(R.string.ofjtribworcaz168), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = ad;
                        // The dismiss and show-failure callbacks hand control back to
                        // proceedAfterAd once the user is done with the ad.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show. The ad is
                                // dropped, so finish() does not try to show it again.
                                interstitialAd = null;
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // With no ad held, showInterstitialAd and finish go straight on, and the
                        // next onResume tries again.
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    /**
     * Used by the open-main button. It hides the banner, then shows the held ad, whose callbacks
     * run proceedAfterAd; with no ad it runs proceedAfterAd at once.
     */
    private void showInterstitialAd() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null){
            interstitialAd.show(ModDetailActivity.this);
        }
        else{
            proceedAfterAd();
        }
    }

    /**
     * With launchMainOnExit true it starts MainActivity without finishing this one. Otherwise it
     * calls the overridden finish, which by then finds no ad held because the show callback
     * cleared it, and so really finishes.
     */
    private void proceedAfterAd() {
        if(launchMainOnExit){
            startActivity(new Intent(this, MainActivity.class));
        }
        else{
            finish();
        }
    }

    /**
     * Clearing launchMainOnExit first makes the ad's dismiss callback end this screen instead of
     * opening MainActivity. With an ad held, super.finish is deferred until proceedAfterAd calls
     * finish again; with none, the activity finishes now.
     */
    @Override
    public void finish() {
        launchMainOnExit = false;
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null){
            interstitialAd.show(ModDetailActivity.this);
        }
        else{
            super.finish();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Loads only when no ad is held. Returning after an ad was shown triggers a fresh request,
        // while a loaded but unshown ad is kept.
        if(interstitialAd==null) {
            loadInterstitialAd();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsdvahzl0o);

        //Sets whether ads are able to be "personalized"
        SharedPreferences sharedPrefs = getSharedPreferences(CONSENT_PREFS, MODE_PRIVATE);
        // The default of false means that with no saved choice, ads start as personalized.
        if (sharedPrefs.getBoolean(NON_PERSONALIZED_ADS_KEY, false)) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        bannerAd = findViewById(R.id.bannerAdView);
        //Checks to see if user needs to rate app
        long time= System.currentTimeMillis()/1000;
        if (time>Long.parseLong(getString(R.string.Iurpsqzictdyx))) {
            SharedPreferences ratePrefs = getSharedPreferences(RATED_PREFS, MODE_PRIVATE);
            if (!ratePrefs.getBoolean(RATED_KEY, false)) {
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View viewInflated = inflater.inflate(R.layout.qkz4a1ffn3d3o, null);

                    final RatingBar ratingBar = viewInflated.findViewById(R.id.Nay62ihl);

                    alertDialog.setTitle(getString(R.string.eakz0fvvuf0xq));
                    alertDialog.setMessage(getString(R.string.nprmrrx));

                    alertDialog.setPositiveButton(getString(R.string.yuniul0wbmfib8xb8), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ratings below 4 only show a message, and 4 or more open the store
                            // page; for example, 3.5 gives the message and 4.0 opens the store.
                            if (ratingBar.getRating() < 4) {
                                Toast.makeText(ModDetailActivity.this, getString(R.string.Twwxuhq6), Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    // If no activity handles the market scheme, the same page is
                                    // opened over http instead.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));

                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                }
                            }
                        }
                    });

                    // Not cancelable, so the dialog closes only through its button.
                    alertDialog.setCancelable(false);
                    alertDialog.setView(viewInflated);
                    alertDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Set as soon as the dialog has been offered, whatever the user picks, so it is
                // not offered again.
                ratePrefs.edit().putBoolean(RATED_KEY, true).commit();
            }

        }


        //Reads the mod details passed in the intent
        imageKey = getIntent().getStringExtra("kb5nnse42vbuwj");
        title = getIntent().getStringExtra("uy6nbki");
        info = getIntent().getStringExtra("o0qsxxxj6bo");
        subtitle = getIntent().getStringExtra("Iqkjy4xkf2wlfe");
        fileName = getIntent().getStringExtra("Ttw0pwtsarkr");

        ImageView image = findViewById(R.id.tuehuqydxnfbc);
        // The drawable name is a fixed prefix, the imageKey extra and a fixed suffix;
        // getIdentifier returns 0 when no drawable has that name.
        String drawableImage = "rl6oax8" + imageKey + "a";
        int imageResource = getResources().getIdentifier(drawableImage, "drawable", getPackageName());
        image.setImageResource(imageResource);

        titleView = findViewById(R.id.Ifx6uksct);
        infoView = findViewById(R.id.Revrded2iq);
        subtitleView = findViewById(R.id.x2eyun0gdlgqahw);


        titleView.setText(title);
        infoView.setText(info);
        subtitleView.setText(subtitle);


        launchAppButton = findViewById(R.id.Egjstc55g96);
        openMainButton = findViewById(R.id.Hxulivkf3l84nflu);

        //Launches the app corresponding to the mod, if possible, if not user is notified
        launchAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLaunchIntentForPackage returns null when the package named in the string
                // resource is not installed or has no launcher entry, which leads to the alert
                // below.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getString(R.string.qkdznci6fxut9f0hn));
                if (launchIntent != null) {
                    // NEW_TASK starts the other app in its own task.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(ModDetailActivity.this);
                    alert.setTitle(getString(R.string.wxzzhwv2gwgcnp9ic))
                            .setMessage(getString(R.string.Uqvicmtzggvvuo))
                            .setPositiveButton(getString(R.string.d6r6i7j), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alert.create().show();
                }
            }
        });

        openMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before showing the ad so that proceedAfterAd opens MainActivity after the
                // ad, or at once when none is loaded.
                launchMainOnExit = true;
                showInterstitialAd();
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
        // Exceptions from either action, such as no activity able to open the privacy link, are
        // caught and ignored, and true is returned for every item.
        try {
            switch (item.getItemId()) {
                case R.id.Btrwjp8f0kxfz1py:
                    // The same privacy URL string the consent form is built with.
                    Uri privacy = Uri.parse(getString(R.string.mgwawa9m));
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, privacy);
                    startActivity(launchBrowser);
                    break;
                case R.id.U44cdb8gh2jbgja5:
                    // Lets the user change the ad choice; the result reaches saveConsentChoice
                    // through the form listener.
                    showConsentForm();
                    break;
            }
        } catch (Exception ex) {
        }
        return true;
    }

}
