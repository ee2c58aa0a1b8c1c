package com.dalneno.ad.mobileads;

import com.dalneno.ad.utils.Preconditions;

import java.lang.reflect.Constructor;

public class CustomEventInterstitialCreator {
    /**
     * Builds the adapter through its no-arg constructor; an unknown class or one that is not a
     * CustomEventInterstitial throws.
     */
    public static CustomEventInterstitial create(String className) throws Exception {
        Preconditions.checkNotNull(className);
        Class<? extends CustomEventInterstitial> interstitialClass = Class.forName(className).asSubclass(CustomEventInterstitial.class);
        Constructor<? extends CustomEventInterstitial> constructor = interstitialClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
