// Stand-in for the ad-consent SDK (not served by any reachable registry): the ad consent choices.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
