/*
 * Callback pair for a single-ad load: one ad, or an error code.
 */
package com.dalneno.ad.nativeads;

public interface CustomEventNativeListener {
    void onNativeAdLoaded(NativeAd nativeAd);

    void onNativeAdFailed(NativeErrorCode errorCode);
}
