// Stand-in for Google Mobile Ads (not served by any reachable registry): keeps per-adapter extras.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    private final Map<Class<?>, Bundle> extras;

    private AdRequest(Map<Class<?>, Bundle> extras) {
        this.extras = extras;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return extras.get(adapterClass);
    }

    /**
     * Logs "<unit> npa=1" or "<unit> personalized" under the tag "Ads". Public only because
     * InterstitialAd lives in a subpackage.
     */
    public void log(String unit) {
        Bundle admob = getNetworkExtrasBundle(AdMobAdapter.class);
        boolean npa = admob != null && "1".equals(admob.getString("npa"));
        // The SDK's AdRequest has no such logging; the tests read this line to see each request's
        // npa extra.
        Log.i("Ads", unit + (npa ? " npa=1" : " personalized"));
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashMap<>(extras));
        }
    }
}
