/*
 * Static system helpers. One checks whether a service class appears among the running services
 * that ActivityManager reports. The other appends URL-encoded query parameters to a URL.
 */
package com.dalneno.base.android.mob.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 系统基础工具类
 *
 */
public class SystemUtils {

    /** 判断Service是否运行
     * @param className 判断的服务名字
     * @return true 在运行 false 不在运行
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running services are returned, so a service beyond that count is reported as
        // not running.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            // The match is on the exact, fully qualified class name of the service component.
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static String appendQueryParams(String url, Map<String, String> map) throws Exception {
        if (map == null || map.isEmpty()) {
            return url;
        }

        // Parameters are appended in the map's own iteration order.
        Iterator<String> iterator = map.keySet().iterator();
        StringBuffer nameValuePts = new StringBuffer("");
        while (iterator.hasNext()) {
            String key = iterator.next();

            String value = map.get(key);

            // Encodes as UTF-8, so a space becomes "+"; a null value makes encode throw, which
            // reaches the caller. Values that are empty after encoding are skipped.
            value = URLEncoder.encode(value, "utf-8");
            if (!TextUtils.isEmpty(value)) {
                nameValuePts.append("&");
                nameValuePts.append(key);
                nameValuePts.append("=");
                nameValuePts.append(value);
            }
        }

        String pm = nameValuePts.toString();
        if (TextUtils.isEmpty(pm)) {
            return url;
        }

        if (url.contains("?")) {
            return url + nameValuePts.toString();
        } else {
            if (pm.startsWith("&")) {
                nameValuePts.deleteCharAt(0);
            }
            return url + "?" + nameValuePts.toString();
        }
    }


}
