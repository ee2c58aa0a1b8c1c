/*
 * Callbacks a native ad uses to tell the app that an impression or a click happened.
 */
package com.dalneno.ad.nativeads;

/**
 * Events of a NativeAd registered with prepare(View).
 */
public interface NativeEventListener {
    void onAdImpressed();

    void onAdClicked();
}
