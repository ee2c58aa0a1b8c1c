/*
 * Base application that builds a BusyBoxServiceFactory as its core component. During module
 * initialisation it fills the shared DeviceConfig with hardware, system and display details, and
 * the AppConfig with app id, language, channel and user ids. Every typed getter casts getCore to
 * BusyBoxServiceFactory. The debug flag set through setDebugMode decides whether the factory
 * builds its own session tracker and what isCrashReportEnabled answers.
 */
package com.dalneno.android.busybox;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.dalneno.android.busybox.model.AdList;
import com.dalneno.android.busybox.config.AppConfig;
import com.dalneno.android.busybox.stat.SessionTracker;
import com.dalneno.android.busybox.preference.LoadingAdPrefs;
import com.dalneno.android.busybox.preference.StartInfoPrefs;
import com.dalneno.android.busybox.task.BusyBoxTaskFactory;
import com.dalneno.android.busybox.task.TaskMarkFactory;
import com.dalneno.android.busybox.util.MetaDataReader;
import com.dalneno.android.busybox.util.validator.UrlValidator;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.CoreComponent;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.config.DeviceConfig;
import com.dalneno.base.android.mob.task.TaskMarkCache;
import com.dalneno.base.android.mob.util.DeviceUtils;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

public abstract class BusyBoxApplication<B, C, D, E, F, G, H>  extends AMApplication {
    private boolean debugMode = false;
    private BusyBoxServiceFactory serviceFactory;

    @Override
    public TaskMarkCache getTaskScheduler() {
        // Returns the factory's TaskMarkFactory via getTaskMarkFactory.
        return getTaskMarkFactory();
    }

    protected void onPreInit() {
    }

    protected void unregisterLogReportReceiver() {
    }

    @Override
    protected CoreComponent createCore() {
        return loadModules();
    }

    public void setDebugMode(boolean debugMode) {
        // The flag is set before getSessionTracker on purpose. The SessionTracker factory branch reads it
        // through isDebugMode, so the order decides which implementation a first creation
        // builds.
        this.debugMode = debugMode;

        // 初始化存储
        getSessionTracker();

        if (!debugMode) {
            onOfflineMode();
        }
    }

    private void onOfflineMode() {

    }

    /**
     * Also keeps the factory in a field. An override must still return a BusyBoxServiceFactory, or
     * every typed getter throws ClassCastException.
     */
    protected BusyBoxServiceFactory loadModules() {
        this.serviceFactory = new BusyBoxServiceFactory(this);
        return this.serviceFactory;
    }

    /**
     * Device details are filled first, so an exception there, such as an unknown package name,
     * leaves the request config unfilled.
     */
    @Override
    protected void initModules() throws Exception {
        fillDeviceConfig(getDeviceConfig());
        fillRequestConfig((AppConfig) getAppConfig());
    }

    private void fillDeviceConfig(DeviceConfig config) throws Exception {
        StartInfoPrefs store = this.getDeviceStore();
        TelephonyManager teleMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        //设置sim卡id
        config.setSimId(teleMgr.getSubscriberId());
        //设置IMEI作为设备ID
        String imei = store.getGuarderImei();
        // The IMEI is read from the phone only when none is stored, then persisted, so later
        // starts reuse the stored value.
        if (imei == null) {
            imei = teleMgr.getDeviceId();
            store.setGuarderImei(imei);
        }
        config.setImei(imei);

        //设置MAC地址
        try {
            // A failure here is printed and skipped, so the MAC stays unset and the remaining
            // fields are still filled.
            WifiManager wmgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo winfo = wmgr.getConnectionInfo();
            config.setMac(winfo.getMacAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }


        //手机型号
        config.setModel(Build.MODEL);

        //手机品牌
        config.setBrand(Build.BRAND);

        //运营商名称
        config.setCarrier(URLEncoder.encode(((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName(), "UTF-8"));

        //客户端版本
        PackageInfo packageInfo = this.getPackageManager()
                .getPackageInfo(this.getPackageName(), 0);
        // Falls back to version 1.0 and code 1 when no package info comes back.
        if (packageInfo != null) {
            config.setVersion(packageInfo.versionName);
            config.setVersionCode(packageInfo.versionCode);
        } else {
            config.setVersion("1.0");
            config.setVersionCode(1);
        }

        //固件(ROM)版本
        String romVersion = Build.VERSION.RELEASE;
        config.setFirmware(romVersion);

        //SDK版本
        String sdkVersion = Build.VERSION.SDK;
        config.setSdkVersion(sdkVersion);

        //主CPU ABI
        String abi = Build.CPU_ABI;
        // A blank primary ABI becomes an empty string and a blank secondary ABI is dropped. With
        // both present the value reads like armeabi-v7a|armeabi; with only the second, it starts
        // with the separator.
        if (abi == null || abi.trim().length() == 0) {
            abi = "";
        }

        //第二CPU ABI
        String abi2 = DeviceUtils.getCpuAbi2();
        if (abi2 == null || abi2.trim().length() == 0) {
            abi2 = null;
        }

        if (abi2 != null) {
            abi = abi + "|" + abi2;
        }
        config.setAbi(abi);

        //分辨率
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Stored as width*height in pixels of the default display, for example 1080*1920.
        config.setResolution(dm.widthPixels + "*" + dm.heightPixels);

        //密度
        config.setDensity(String.valueOf(DeviceUtils.getDensityDpi(dm)));

        //广告id
        config.setGoogleAdvertId(getAdvertStore().getGoogleAdvertId());

        //时区
        config.setTimeZoneOffset(TimeZone.getDefault().getOffset(
                System.currentTimeMillis()));

        //设置android ID
        String newAndroidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // ANDROID_ID is read fresh on every start, unlike the IMEI, which is cached in the device
        // store.
        config.setAndroidId(newAndroidId);
    }



    /**
     * The language is stored as language-country, such as en-US. A locale with no country yields a
     * trailing dash, like en-.
     */
    private void fillRequestConfig(AppConfig defaultRequest) {
        // getSessionTracker runs here only when isDebugMode, which returns the debug flag, is false.
        if (!this.isDebugMode()) {
            this.getSessionTracker();
        }

        //语言
        Locale locale = this.getResources().getConfiguration().locale;
        //设置Application ID
        defaultRequest.setAppId(MetaDataReader.readMetaData(this, "APP_ID"));

        //设置应用key
        defaultRequest.setAppKey("YOUR_APP_KEY");

        //语言
        defaultRequest.setLanguage(locale.getLanguage() + "-"
                + locale.getCountry());

        //渠道
        defaultRequest.setChannelName(com.a.a.b.d(this));

        //用户统计ID
        defaultRequest.setUuid(com.a.a.b.c(this));
    }

    /**
     * Each of these getters casts the core and asks it for one service type.
     */
    public TaskMarkFactory getTaskMarkFactory() {
        return ((BusyBoxServiceFactory) this.getCore()).getTaskMarkFactory();
    }

    public BusyBoxTaskFactory getTaskDispatcher() {
        return ((BusyBoxServiceFactory) this.getCore()).getTaskDispatcher();
    }

    public SessionTracker getSessionTracker() {
        return ((BusyBoxServiceFactory) this.getCore()).getSessionTracker();
    }

    public StartInfoPrefs getDeviceStore() {
        return ((BusyBoxServiceFactory) this.getCore()).getDeviceStore();
    }

    public LoadingAdPrefs getAdvertStore() {
        return ((BusyBoxServiceFactory) this.getCore()).getAdvertStore();
    }

    public AdList getAdList() {
        return ((BusyBoxServiceFactory) this.getCore()).getAdList();
    }

    public UrlValidator getUrlValidator() {
        return ((BusyBoxServiceFactory) this.getCore()).getUrlValidator();
    }

    /**
     * Read by the service factory when a SessionTracker is requested.
     */
    public boolean isDebugMode() {
        return this.debugMode;
    }

    /**
     * Crash reports are sent by release builds, that is, outside debug mode.
     */
    public boolean isCrashReportEnabled() {
        return !this.debugMode;
    }

    public void onCustomEvent(String event) {
    }

    /**
     * Logs at info level as name:value, and only while DebugLog.enabled is set.
     */
    public void logDebug(String tag, String name, String value) {
        if (DebugLog.enabled) {
            Log.i(tag, name + ":" + value);
        }

    }

    /**
     * Any exception from the statistics call is printed and swallowed, so callers never see a
     * failure.
     */
    public void recordStatEvent(int eventCode) {
        try {
           com.a.a.b.a(this, eventCode);
        } catch (Exception e) {
        e.printStackTrace();
        }

    }
}
