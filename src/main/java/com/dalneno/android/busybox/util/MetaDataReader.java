/*
 * Looks up one meta-data value of the app's own manifest application element through the
 * PackageManager and returns it as text.
 */
package com.dalneno.android.busybox.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the meta-data entries of the application element (APP_ID, APP_KEY).
 */
public class MetaDataReader {

    /**
     * The value as a string (numbers included), or null when the key is absent or unreadable.
     */
    public static String readMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Values are stored typed, so String.valueOf turns an integer 123 into "123"; an
            // absent key gives null.
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            // Any lookup failure, such as the package not being found, is printed and ends in
            // null.
            e.printStackTrace();
        }
        return null;
    }
}
