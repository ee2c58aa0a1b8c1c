/*
 * Lazily created, process-wide holder that asks AdvertisingIdFetcher for the device's advertising
 * id.
 */
package com.dalneno.android.busybox.util;

import android.content.Context;

import com.dalneno.ad.utils.AdvertisingIdFetcher;

/**
 * Google advertising id of the device.
 */
public class AdvertIdHelper {
    private static AdvertIdHelper instance;
    private final Context context;

    private AdvertIdHelper(Context context) {
        // The application context is kept, so the static instance holds no Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create a single instance; later calls ignore their
     * context argument.
     */
    public static synchronized AdvertIdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertIdHelper(context);
        }
        return instance;
    }

    /**
     * Blocks until Google Play services answers; throws on the main thread or without Play.
     */
    public String getAdvertId() throws Exception {
        return AdvertisingIdFetcher.getAdvertisingId(context);
    }
}
