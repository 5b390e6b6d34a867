// Stand-in for Google Mobile Ads (not served by any reachable registry): a plain "Ad" placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFE0E0E0);
        setTextColor(0xFF333333);
    }

    /** The listener is read when the result is delivered, so it may be set after this call. */
    public void loadAd(AdRequest adRequest) {
        adRequest.log("banner");
        // Always reports a load in this stub, whereas the SDK's AdView can also report
        // onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    /** Drops the listener, so a load still under way reports nothing. */
    public void destroy() {
        listener = null;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }
}
