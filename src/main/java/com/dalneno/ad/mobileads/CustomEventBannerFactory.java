package com.dalneno.ad.mobileads;

import com.dalneno.ad.utils.Preconditions;

import java.lang.reflect.Constructor;

public class CustomEventBannerFactory {
    /**
     * Builds the adapter through its no-arg constructor; an unknown class or one that is not a
     * CustomEventBanner throws.
     */
    public static CustomEventBanner create(String className) throws Exception {
        Preconditions.checkNotNull(className);
        Class<? extends CustomEventBanner> bannerClass = Class.forName(className).asSubclass(CustomEventBanner.class);
        Constructor<? extends CustomEventBanner> constructor = bannerClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
