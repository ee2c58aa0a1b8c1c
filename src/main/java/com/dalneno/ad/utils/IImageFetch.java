/*
 * Contract for an ad image that can be looked up by its cache key and released with recycle.
 */
package com.dalneno.ad.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An image that can be read from the memory cache (get) or loaded, downloading if needed (request).
 */
public interface IImageFetch {
    Bitmap request(Context context);

    Bitmap get(Context context);

    String getCacheKey();

    void recycle();
}
