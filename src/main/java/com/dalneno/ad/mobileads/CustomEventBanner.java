package com.dalneno.ad.mobileads;

import android.content.Context;

import com.dalneno.ad.unproguard.IUnProguard;

import java.util.Map;

/**
 * Base of third-party banner adapters, created by class name through CustomEventBannerFactory.
 */
public abstract class CustomEventBanner implements IUnProguard {
    protected abstract void loadBanner(Context context, CustomEventBannerListener listener,
                                       Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void onInvalidate();
}
