/*
 * Gets the user's ad consent before the main screen opens. It asks the consent SDK for the status
 * of the publisher id in a string resource. Inside the EEA, or where location is unknown, a known
 * status is stored directly and an unknown one brings up a consent form. Outside the EEA,
 * personalized ads are stored. Every path that ends goes through saveConsentAndStart, which
 * records the flag, opens MainActivity and closes this screen.
 */
package com.altalor.robotmodaddon;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentActivity extends AppCompatActivity {

    public static final String prefsName = "bi7mzc0vb35yyj";
    /**
     * Preference key whose stored value is true when ads must be non-personalized.
     */
    private static final String nonPersonalizedAdsKey = "rd2nuusmj";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.damaxunqpcfyr);
        // The request runs on every creation, and its result arrives later through the listener.
        requestConsentInfo();
    }

    private void requestConsentInfo() {

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.tjcuelkmaod)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if(ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()){
                    // Any other status has no branch, so this activity stays open.
                    switch (consentStatus) {
                        case PERSONALIZED:
                            saveConsentAndStart(true);
                            break;
                        case NON_PERSONALIZED:
                            saveConsentAndStart(false);
                            break;
                        case UNKNOWN:
                            loadConsentForm();
                            break;
                        default:
                            break;
                    }
                }else{
                    // Outside the EEA no form is shown and personalized ads are assumed.
                    saveConsentAndStart(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                saveConsentAndStart(false);
            }
        });
    }

    private void saveConsentAndStart(boolean personalized) {
        // The stored flag is the inverse of the argument; for example, personalized=false stores
        // true.
        boolean nonPersonalized = false;
        if (!personalized){
            nonPersonalized = true;
        }
        // commit writes synchronously, so the value is saved before MainActivity is started.
        getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean(nonPersonalizedAdsKey, nonPersonalized).commit();
        startActivity(new Intent(ConsentActivity.this, MainActivity.class));
        // Finishing removes the consent screen from the back stack.
        finish();
    }

    /**
     * Kept in a field so the listener's load callback can show this same form.
     */
    private ConsentForm consentForm;

    private void loadConsentForm() {
        URL privacyURL = null;
        try {
            privacyURL = new URL(getString(R.string.mgwawa9m));
        } catch (MalformedURLException e) {
            // The privacy URL stays null if it is malformed.
        }
        consentForm = new ConsentForm.Builder(this, privacyURL)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // load() is asynchronous, so showing the form waits for this callback.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) saveConsentAndStart(true);
                        else saveConsentAndStart(false);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                        saveConsentAndStart(false);
                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();
        // Starts loading, which ends in either onConsentFormLoaded or onConsentFormError.
        consentForm.load();
    }
}
