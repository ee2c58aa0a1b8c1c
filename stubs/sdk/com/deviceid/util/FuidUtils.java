// Stand-in for the device-id SDK's FuidUtils (no registry serves it): a stable id per device,
// derived from ANDROID_ID and stored so that it stays the same for the life of the install.
package com.deviceid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

public final class FuidUtils {

    private static final String PREFS = "deviceid_fuid";
    private static final String KEY_FUID = "fuid";

    private static String cached;

    private FuidUtils() {
    }

    public static synchronized String getFuid(Context context) {
        if (cached != null) {
            return cached;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String fuid = prefs.getString(KEY_FUID, null);
        if (TextUtils.isEmpty(fuid)) {
            String androidId = null;
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                // no ANDROID_ID available: fall back to a random id below
            }
            if (!TextUtils.isEmpty(androidId)) {
                fuid = UUID.nameUUIDFromBytes(("fuid:" + androidId).getBytes(Charset.forName("UTF-8"))).toString();
            } else {
                fuid = UUID.randomUUID().toString();
            }
            prefs.edit().putString(KEY_FUID, fuid).apply();
        }
        cached = fuid;
        return fuid;
    }
}
