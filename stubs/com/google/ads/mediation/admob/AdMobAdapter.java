// Stand-in for the AdMob mediation adapter (not served by any reachable registry): a marker class.
package com.google.ads.mediation.admob;

/**
 * Empty here; only its Class is used, as the key for AdMob extras.
 */
public class AdMobAdapter {
}
