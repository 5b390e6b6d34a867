// Stand-in for Google Mobile Ads (not served by any reachable registry): banner load callbacks.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener has more callbacks than these two.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
