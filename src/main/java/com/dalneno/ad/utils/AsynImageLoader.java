/*
 * Holds only the disk folder path for cached ad images, built under the external storage root when
 * the class loads.
 */
package com.dalneno.ad.utils;

import android.os.Environment;

import java.io.File;

public class AsynImageLoader {
    /**
     * Disk cache of downloaded ad images; file names are appended directly, so it ends with "/".
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + ".dalneno" + File.separator + "ad_images" + File.separator;
}
