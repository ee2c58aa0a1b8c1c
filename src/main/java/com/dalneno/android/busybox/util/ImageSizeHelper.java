/*
 * Static helpers for ad picture sizes and an ad-loading gate, reading display size from the system
 * resources and network state from NetworkUtils.
 */
package com.dalneno.android.busybox.util;

import android.content.res.Resources;

import com.dalneno.base.android.mob.util.network.NetworkUtils;

/**
 * Screen based sizes for ad pictures; needs no Context.
 */
public class ImageSizeHelper {

    public static int getScreenWidth() {
        // Pixels of the whole display from the system resources, not dp and not the size of any
        // one window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Width of the splash picture that is downloaded ahead: the full screen width.
     */
    public static int getWidth() {
        return getScreenWidth();
    }

    /**
     * Height of the splash picture that is downloaded ahead: the full screen height.
     */
    public static int getHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Ads are requested only while a network is available.
     */
    public static boolean canLoadAds() {
        return NetworkUtils.isNetworkAvailable();
    }
}
