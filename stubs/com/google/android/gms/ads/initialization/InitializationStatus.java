// Stand-in for Google Mobile Ads (not served by any reachable registry): the result of initialize.
package com.google.android.gms.ads.initialization;

/**
 * Empty, unlike the SDK's, which declares getAdapterStatusMap.
 */
public interface InitializationStatus {
}
