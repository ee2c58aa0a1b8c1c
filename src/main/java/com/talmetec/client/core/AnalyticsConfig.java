/*
 * Keeps the server-issued reporting settings in the private SharedPreferences file named by PREFS,
 * with one static getter and setter per key. Each call reads or writes through a fresh prefs()
 * lookup. Setters use apply(), so the next getter sees the new value at once while the disk write
 * happens later. Every call needs AnalyticsApp.context to be set first. The su-file check is
 * separate: it runs once and its result is cached for the life of the process.
 */
package com.talmetec.client.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * 服务端下发的统计参数，保存在 SharedPreferences 中
 */
public class AnalyticsConfig {

    /**
     * Package-visible so DeviceInfo can store its cuid in the same preferences file.
     */
    static final String PREFS = "talmetec_analytics";

    /**
     * 发送策略：启动时发送 / 延迟发送 / 按间隔发送
     */
    public static final int POLICY_STARTUP = 0;
    public static final int POLICY_DELAY = 1;
    public static final int POLICY_INTERVAL = 2;

    /**
     * Null until isJailbroken first runs; after that it holds the cached result.
     */
    private static Boolean jailbroken;

    private static SharedPreferences prefs() {
        return AnalyticsApp.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getRevision() {
        return prefs().getInt("revision", 0);
    }

    public static void setRevision(int revision) {
        prefs().edit().putInt("revision", revision).apply();
    }

    /**
     * @return true 表示只在 WIFI 下发送
     */
    public static boolean isSendNetwork() {
        return prefs().getBoolean("send_network", false);
    }

    public static void setSendNetwork(boolean wifiOnly) {
        prefs().edit().putBoolean("send_network", wifiOnly).apply();
    }

    public static int getSendPolicy() {
        return prefs().getInt("send_policy", POLICY_STARTUP);
    }

    public static void setSendPolicy(int policy) {
        prefs().edit().putInt("send_policy", policy).apply();
    }

    public static boolean isDelayPolicy() {
        return getSendPolicy() == POLICY_DELAY;
    }

    public static boolean isIntervalPolicy() {
        return getSendPolicy() == POLICY_INTERVAL;
    }

    /**
     * 延迟发送的时长，秒
     */
    public static long getSendDelay() {
        return prefs().getLong("send_delay", 0);
    }

    public static void setSendDelay(long seconds) {
        prefs().edit().putLong("send_delay", seconds).apply();
    }

    /**
     * 发送间隔，分钟
     */
    public static int getSendInterval() {
        // When the server has never set a value, this defaults to 1440 minutes, that is 24 hours.
        return prefs().getInt("send_interval", 1440);
    }

    public static void setSendInterval(int minutes) {
        prefs().edit().putInt("send_interval", minutes).apply();
    }

    public static int getCollectSwitch() {
        return prefs().getInt("collect_switch", 0);
    }

    public static void setCollectSwitch(int collectSwitch) {
        prefs().edit().putInt("collect_switch", collectSwitch).apply();
    }

    public static long getLastSendTime() {
        return prefs().getLong("last_send_time", 0);
    }

    public static void setLastSendTime(long time) {
        prefs().edit().putLong("last_send_time", time).apply();
    }

    /**
     * 是否已 root：系统路径中存在 su
     */
    public static synchronized boolean isJailbroken() {
        // Synchronized and cached, so the file checks run once per process; an su file added later
        // is not seen until the process restarts.
        if (jailbroken == null) {
            boolean found = false;
            String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
            for (String path : paths) {
                if (new File(path).exists()) {
                    found = true;
                    break;
                }
            }
            jailbroken = found;
        }
        return jailbroken;
    }
}
