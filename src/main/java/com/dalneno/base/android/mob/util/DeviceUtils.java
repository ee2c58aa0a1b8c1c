/*
 * Collects device facts for the SDK: screen density, the secondary CPU ABI, system properties,
 * manufacturer and build-variant checks, and the public IP address, plus a helper that hides the
 * soft keyboard. System properties are read in two ways: by reflection on the hidden
 * android.os.SystemProperties class, and by running the getprop shell command. The reading methods
 * catch failures and return a fallback (null, an empty string or a default) instead of throwing,
 * so callers must check what they get back.
 */
package com.dalneno.base.android.mob.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalneno.base.android.mob.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析设备相关信息
 */
public class DeviceUtils {


    /**
     * Get DisplayMetrics densityDpi
     *
     * @return default value is <code>DisplayMetrics#DENSITY_DEFAULT</code> (160)
     */
    public static int getDensityDpi(DisplayMetrics metrics) {
        int densityDpi = DisplayMetrics.DENSITY_DEFAULT;
        try {
            // Any reflection error is printed, and the starting value is returned unchanged.
            Field field = metrics.getClass().getField("densityDpi");
            densityDpi = field.getInt(metrics);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return densityDpi;
    }

    /**
     * Get android.os.Build.CPU_ABI2
     *
     * @return return null if not exist the field
     */
    public static String getCpuAbi2() {
        String abi2 = null;
        try {
            Field field = Build.class.getField("CPU_ABI2");
            // field.get(null) reads the static field; a null value throws on toString, which is
            // caught, so the method returns null.
            abi2 = field.get(null).toString();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return abi2;
    }


    public static String getSystemProperty(String propName) {
        String line = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            // get is a static method, so the first argument to invoke is not used as a receiver.
            line = (String) get.invoke(c, propName);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return line;
    }


    public static boolean isMiuiDevice() {
        String versionName = DeviceUtils.getSystemProperty("ro.miui.ui.version.name");
        String versionCode = DeviceUtils.getSystemProperty("ro.miui.ui.version.code");
        // True when either of the two version properties is not empty, as judged by
        // StringUtils.isEmpty.
        return !StringUtils.isEmpty(versionName) || !StringUtils.isEmpty(versionCode);
    }


    public static void hideSoftKeyboard(Context context, View view) {

        // A null view makes this a no-op; otherwise the keyboard is hidden for the window the view
        // is attached to.
        if (null != view) {

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    public static boolean isHuawei() {
        String name = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(name)) {
            // This is a case-sensitive substring match on Build.MANUFACTURER.
            return name.contains("HUAWEI");
        }
        return false;
    }

    public static boolean isMiui() {
        // Unlike isMiuiDevice, this checks only one property, and it reads that property through
        // the getprop command rather than by reflection.
        return !TextUtils.isEmpty(readSystemProperty("ro.miui.ui.version.name"));
    }

    private static String readSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {

            // getprop runs as a separate process, and only the first line of its output is kept;
            // if there is no output, readLine returns null.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            DebugLog.logException("DeviceUtil", "Unable to read sysprop " + propName, ex);
            // An IOException while starting the process or reading its output is logged and
            // becomes null.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e("DeviceUtil", "Exception while closing InputStream", e);
                }
            }
        }
        return line;
    }


    public static String getSystemPropertyOrEmpty(String propName) {
        String line = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class);
            line = (String) m.invoke(null, propName);
        } catch (Exception ex) {
            // same as readSystemProperty: we'll ignore and return NULL
            ex.printStackTrace();
            return null;
        }
        // Only a successful call that returns null is turned into "", so callers can receive null,
        // "" or the value.
        if (line == null) {
            line = "";
        }
        return line;
    }


    /**
     * 获取公网IP
     */
    public static String fetchPublicIp() {
        String cip = "";
        InputStream inputStream;
        BufferedReader reader;
        StringBuilder builder = new StringBuilder();
        try {
            // The request uses plain HTTP to a fixed public endpoint and blocks the calling
            // thread, so it must not run on the Android main thread.
            URL infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
            URLConnection connection;
            connection = infoUrl.openConnection();
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            // Any status other than 200 skips reading and returns the empty string.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = httpConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                while ((cip = reader.readLine()) != null) {
                    builder.append(cip + "\n");
                }
                inputStream.close();
                // cip has to be reset here, because the read loop ends only when it is null.
                cip = "";
                int start = builder.indexOf("{");
                int end = builder.indexOf("}");
                // The JSON is cut from the first { to the first }, and is kept only when the }
                // comes after the {. For a body like x = {"cip":"v"}; this gives {"cip":"v"}; a
                // body with no such pair gives null, and so an empty result.
                String json = (start >= 0 && end > start) ? builder.substring(start, end + 1) : null;
                if (json != null) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // A missing "cip" key or a JSON parse error yields "".
                        cip = object.optString("cip");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cip;
    }

}
