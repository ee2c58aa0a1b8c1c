/*
 * Callback pair for a multi-ad load: a list of ads, or one error code.
 */
package com.dalneno.ad.nativeads;

import java.util.List;

public interface CustomEventNativeAdsListener {
    void onNativeAdsLoaded(List<NativeAd> nativeAds);

    void onNativeAdFailed(NativeErrorCode errorCode);
}
