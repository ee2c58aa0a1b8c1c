/*
 * Collects device and app attributes for reports from the Android framework: telephony ID, a
 * persistent client ID, package version, build fields, locale, time zone and network type. The two
 * identifiers are computed once and cached in static fields under the class lock. The client ID is
 * also saved in the AnalyticsConfig preferences file, so it survives restarts. The network checks
 * use a Context passed in by the caller, while the rest use AnalyticsApp.context.
 */
package com.talmetec.client.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceInfo {

    private static String imei;
    private static String cuid;

    public static synchronized String getImei() {
        if (imei == null) {
            // Set to empty before the lookup, so a missing permission or telephony service yields
            // empty text and the lookup is not retried.
            imei = "";
            try {
                TelephonyManager mgr = (TelephonyManager) AnalyticsApp.context.getSystemService(Context.TELEPHONY_SERVICE);
                String id = mgr != null ? mgr.getDeviceId() : null;
                if (id != null) {
                    imei = id;
                }
            } catch (Exception e) {
                // no permission or no telephony: no IMEI
            }
        }
        return imei;
    }

    /**
     * 客户端唯一标识：由 ANDROID_ID 生成（取不到时随机生成），保存后不再变化
     */
    public static synchronized String getCuid() {
        if (cuid == null) {
            SharedPreferences prefs = AnalyticsApp.context.getSharedPreferences(AnalyticsConfig.PREFS, Context.MODE_PRIVATE);
            cuid = prefs.getString("cuid", null);
            if (cuid == null) {
                String androidId = Settings.Secure.getString(AnalyticsApp.context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // With an ANDROID_ID, the cuid is a name-based UUID of its bytes, so the same
                // ANDROID_ID always gives the same cuid. Without one, a random UUID is used, and
                // only the saved copy keeps it stable.
                cuid = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString()
                        : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
                prefs.edit().putString("cuid", cuid).apply();
            }
        }
        return cuid;
    }

    public static String getAppVersion() {
        try {
            return AnalyticsApp.context.getPackageManager()
                    .getPackageInfo(AnalyticsApp.context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        // Language and country are joined by a dash, for example "zh-CN"; a locale without a
        // country gives "zh-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * 网络类型：0 无网络，1 WIFI，2 移动网络
     */
    public static int getNetMode(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than WIFI, Ethernet included, counts as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * 移动网络且系统设置了代理（如 WAP 接入点）时需要走代理
     */
    public static boolean shouldUseProxy(Context context) {
        if (context == null || getNetMode(context) != 2) {
            return false;
        }
        return !TextUtils.isEmpty(android.net.Proxy.getDefaultHost());
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
