// Stand-in for the ad-consent SDK (not served by any reachable registry): reports the stored choice.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

public class ConsentInformation {
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    /** Every instance keeps its state in the same preferences, so all of them act as one. */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /** Fails when no publisher id, or an empty one, is given; else reports the stored status. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        boolean ok = publisherIds != null && publisherIds.length > 0
                && Arrays.stream(publisherIds).noneMatch(id -> id == null || id.isEmpty());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                listener.onConsentInfoUpdated(ConsentStatus.valueOf(
                        prefs.getString("status", ConsentStatus.UNKNOWN.name())));
            } else {
                listener.onFailedToUpdateConsentInfo("Missing or empty publisher id");
            }
        });
    }

    /** Without the consent service the location is unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        // Fixed here, where the SDK answers from its consent lookup.
        return true;
    }

    /**
     * Package-private in this stub but public in the SDK; here only ConsentForm calls it.
     */
    void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString("status", status.name()).commit();
    }
}
