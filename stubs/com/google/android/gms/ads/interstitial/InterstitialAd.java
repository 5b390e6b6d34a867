// Stand-in for Google Mobile Ads (not served by any reachable registry): an ad closed at once,
// which fails to show an hour after it loaded.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private static final long EXPIRES_AFTER_MS = 60 * 60 * 1000;
    private final long loadedAt = SystemClock.elapsedRealtime();
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    /** Loads for a non-empty ad unit id, fails for a null or empty one. */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
            InterstitialAdLoadCallback loadCallback) {
        adRequest.log(adUnitId);
        boolean ok = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                // Loads with no network request, unlike the SDK, which can fail on network or
                // no-fill errors.
                loadCallback.onAdLoaded(new InterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "Missing ad unit id"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        callback = fullScreenContentCallback;
    }

    /** Reports the ad as shown and then closed at once, or as failed to show once it has expired. */
    public void show(Activity activity) {
        // Ignores the activity and draws nothing, unlike the SDK, which shows the ad over it.
        boolean expired = SystemClock.elapsedRealtime() - loadedAt > EXPIRES_AFTER_MS;
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback current = callback;
            if (current != null && expired) {
                current.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has expired"));
            } else if (current != null) {
                current.onAdShowedFullScreenContent();
                current.onAdDismissedFullScreenContent();
            }
        });
    }
}
