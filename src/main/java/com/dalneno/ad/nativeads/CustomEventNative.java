/*
 * Both default loads fail with UNSPECIFIED. They do nothing at all when the listener is null.
 * Neither reads the context or the extras maps, so each subclass decides how those are used.
 */
package com.dalneno.ad.nativeads;

import android.content.Context;

import com.dalneno.ad.unproguard.IUnProguard;

import java.util.Map;

/**
 * Base of third-party native adapters, created by class name through CustomEventNativeFactory.
 * An adapter overrides the load it supports; the other one reports a failure.
 */
public abstract class CustomEventNative implements IUnProguard {

    protected void loadNativeAd(Context context, CustomEventNativeListener listener,
                                Map<String, Object> localExtras, Map<String, String> serverExtras) {
        if (listener != null) {
            listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
        }
    }

    protected void loadNativeAds(Context context, CustomEventNativeAdsListener listener,
                                 Map<String, Object> localExtras, Map<String, String> serverExtras) {
        if (listener != null) {
            listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
        }
    }

    /**
     * Empty by default. NativeAdsLoader calls it on every adapter it created when the loader is
     * destroyed.
     */
    protected void destory() {
    }
}
