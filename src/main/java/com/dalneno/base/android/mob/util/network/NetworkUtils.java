/*
 * Reads connectivity through one lookup, getActiveInfo, which uses the given context or else the
 * one stored by init. With neither, every query behaves as offline. The boolean and code helpers
 * count only a connected active network. getNetworkType maps mobile subtypes to generation labels,
 * and getProxy reads the JVM proxy system properties. init must run before the no-argument forms
 * can report anything but offline.
 */
package com.dalneno.base.android.mob.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * Network state over ConnectivityManager. init keeps the application context, so the no-arg
 * forms work afterwards.
 */
public class NetworkUtils {

    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            // The application context is stored rather than the caller's activity, so this static
            // field does not keep a screen alive. A null context leaves any earlier value in
            // place.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void setContext(Context context) {
        init(context);
    }

    private static NetworkInfo getActiveInfo(Context context) {
        Context ctx = context != null ? context : appContext;
        if (ctx == null) {
            return null;
        }
        // Lookup failures, such as a SecurityException when the network-state permission is
        // missing, are treated as no network.
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(null);
    }

    public static boolean isConnected() {
        return isNetworkAvailable(null);
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable(null);
    }

    public static boolean isWifi() {
        NetworkInfo info = getActiveInfo(null);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * ConnectivityManager type of the active network, -1 when there is none.
     */
    public static int getNetworkCode(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // For example, on Wi-Fi this returns ConnectivityManager.TYPE_WIFI. A network that exists
        // but is still connecting gives -1.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    /**
     * "wifi", "2g", "3g", "4g", "mobile" or "none".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Connected types other than Wi-Fi and mobile, such as Ethernet, are reported as "mobile"
        // here.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Only the listed 2G subtypes and LTE are matched. Every other subtype, including unknown
        // ones, falls to "3g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "3g";
        }
    }

    /**
     * The proxy named by the system properties http.proxyHost/http.proxyPort, or null when none is
     * set (OkHttp then uses its default).
     */
    public static Proxy getProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.length() == 0) {
            return null;
        }
        // A missing or non-numeric http.proxyPort leaves port 80.
        int port = 80;
        try {
            port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        } catch (NumberFormatException e) {
            // default port
        }
        // createUnresolved skips the DNS lookup here, so the host is resolved only when a
        // connection uses the proxy.
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
    }
}
