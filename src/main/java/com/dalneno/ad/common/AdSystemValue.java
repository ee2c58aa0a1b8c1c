/*
 * Gathers device, locale, network and app facts into public static fields that other code reads as
 * request parameters. init must run on the main thread: it stores the context, runs initThread,
 * reads the user agent (which may build a WebView), then fills each field from DeviceInfo and the
 * helpers below. The advertising id and its tracking flag arrive later through an asynchronous
 * callback, and ExpiringKeyStore.cleanup runs on a separate thread. Several helpers catch failures
 * and return an empty or unknown value instead of throwing.
 */
package com.dalneno.ad.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalneno.ad.unproguard.IUnProguard;
import com.dalneno.ad.utils.AdvertisingIdFetcher;
import com.dalneno.ad.utils.BrowserLauncher;
import com.dalneno.ad.utils.DeviceInfo;
import com.dalneno.ad.utils.ExpiringKeyStore;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AdSystemValue implements IUnProguard{
	// network type values
	private static final int MOBILE_UNKNOWN = 0;
	private static final int MOBILE_WIFI = 1;
	private static final int MOBILE_2G = 2;
	private static final int MOBILE_3G = 3;
	private static final int MOBILE_4G = 4;

	public static CreativeOrientation orientation = CreativeOrientation.PORTRAIT;
	public static String fuid = "";
	public static String key = "";
	public static String ua = "";
	public static Context mContext = null;
	public static String imei;
	public static String imsi;
	public static String rslt;
	public static String lan;
	public static String osvCode,osv;
	public static String androidId;
	public static String appVer;
	public static String appId;
	/**
	 * Stays null until the advertising-id callback delivers a non-null id.
	 */
	public static String gpid;
	public static String ip = "";
	public static int iGP;
	public static int iFb;
	/**
	 * -1 until init runs hasRootPermission, then 1 when an su binary is found, 0 when none is, or
	 * -1 again if the check threw.
	 */
	public static int jailBroken = -1;
	/**
	 * 1 when the ad-id callback reports limited ad tracking, 0 otherwise; it stays at the int
	 * default 0 until that callback runs.
	 */
	public static int adt;
	// network type, one of the MOBILE_* values
	public static int NT;
	/**
	 * Raw UTC offset in minutes as computed by getTimeZone, set during init.
	 */
	public static long timezone;
	public static long sendtime;
	public static float sysDensity;
	public static Map<String, String> installedApp = new HashMap<String, String>();
	
	//下载包渠道
	private static String mChannel;
	
	/*
	 * 必须在主线程调用的方法
	 */
	public static void init (Context context,final String mKey) {
		// Stored first because getSystemLan_Region's fallback and the package checks below read
		// mContext rather than the parameter.
		mContext = context;
		//在主线程中使用
		initThread();
		sysDensity = context.getResources().getDisplayMetrics().density;
		key = mKey;
		ua = AdSystemValue.getUserAgent(context);
		appVer = DeviceInfo.getAppVersionName(context);
		lan = getSystemLan_Region();
		NT = getNT(context);
		imei = DeviceInfo.getImei(context);
		imsi = DeviceInfo.getImsi(context);
		rslt = DeviceInfo.getScreenSize(context);
		osvCode = DeviceInfo.getSdkVersion() + "";
		osv = DeviceInfo.getOsRelease();
		// The result arrives later, so gpid and adt may still be unset when init returns.
		AdvertisingIdFetcher.fetchAdInfoAsync(context, new AdvertisingIdFetcher.AdIdCallback() {
			
			@Override
			public void onResult(String gpId, boolean limitAdTrackingEnabled) {
				if(null != gpId) gpid = gpId;
				adt = limitAdTrackingEnabled?1:0;
			}
		});
		androidId = getAndroidId(context);
		jailBroken = AdSystemValue.hasRootPermission();
		timezone = getTimeZone();
		
		// iGP and iFb each become 1 or 0 depending on whether the given package name is installed.
		if(BrowserLauncher.isPackageInstalled(mContext, "com.android.vending")){
				iGP = 1;
		} else {
				iGP = 0;
		}
		
		if(BrowserLauncher.isPackageInstalled(mContext, "com.facebook.katana")){
				iFb = 1;
		} else {
				iFb = 0;
		}

		// Cleanup runs on its own thread so init does not wait for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ExpiringKeyStore.cleanup(mContext);
			}
		}).start();
	
		initDuSdk();
	}
	
	private static void initDuSdk(){
		// The class is looked up by name, so this code builds and runs without that library; a
		// missing class or init(Context, String) method raises an exception that the catch block
		// drops.
		String name = "com.duapps.ad.base.DuAdNetwork";
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName(name);
			Method method = clazz.getMethod("init", android.content.Context.class,String.class);  
			method.invoke(mContext,mContext,"{\"native\": [{\"pid\": \"10031\"}],\"list\": [{\"pid\": \"10031\"}]}");
		} catch (Exception e) {
			// the DU ad SDK is optional; ignore when it is absent
		} 
	}
	
	/**
	 * Records the channel before the regular init so getChannel can return it; with the
	 * two-argument init, mChannel stays null.
	 */
	public static void init (Context context,final String mKey,String channel) {
		mChannel = channel;
		init(context, mKey);
	} 
	
	public static String getChannel(){
		return mChannel;
	}
	
	public static String getFUID(Context context) {
		try {
			DeviceInfo.getSdkVersion();
			return "";
		} catch (Exception e) { 
			e.printStackTrace();
			return "";
		}
	
	}
	
	/**
	 * Returns the platform ANDROID_ID setting, or an empty string if the lookup throws.
	 */
	public static String getAndroidId(Context context) {
		try {
			return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public static String getSystemLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}
	
	/**
	 * Locale.toString joins language and region with an underscore, for example en_US. If that
	 * throws and mContext is set, only the language code such as en is returned; otherwise the
	 * result is an empty string.
	 */
	public static String getSystemLan_Region() {
		String lan = "";
		try {
			lan = Locale.getDefault().toString();
		} catch (Exception e) {
			e.printStackTrace();
			if(null != mContext) lan = getSystemLanguage(mContext);
		}
		
		return lan;
	}

	@SuppressLint("MissingPermission")
	static int getNT(Context context){
		if (context == null) {
			return MOBILE_UNKNOWN;
		}
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
	        if(null == activeNetInfo){
	        	return MOBILE_UNKNOWN;
	        }
	        if(!activeNetInfo.isConnected()){
	        	return MOBILE_UNKNOWN;
	        }
	        int mtype = activeNetInfo.getType();
	        if(mtype == ConnectivityManager.TYPE_WIFI){
	        	return MOBILE_WIFI;
	        }else if(mtype == ConnectivityManager.TYPE_MOBILE){
	        	return mobileNetworkType(context);
	        }
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
		return MOBILE_UNKNOWN;
	}
	
	/**
	 * GPRS, EDGE, CDMA, 1xRTT and iDEN give 2G. UMTS, the EVDO and HSPA families and eHRPD give
	 * 3G. LTE gives 4G, and any other value, including types not listed here, yields 0.
	 */
	private static int mobileNetworkType(Context mContext) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if(null == telephonyManager)return MOBILE_UNKNOWN;
        switch (telephonyManager.getNetworkType()) {

            case TelephonyManager.NETWORK_TYPE_EDGE://(2G)
                return MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_GPRS://(2G)
                return MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS://(3G)
                return MOBILE_3G;

            //联通的3G为UMTS或HSDPA，电信的3G为EVDO
            case TelephonyManager.NETWORK_TYPE_EVDO_0://(3G)
                return MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_EVDO_A://(3G)
                return MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_EVDO_B://(3G)
                return MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_HSDPA://(3G)
                return MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_HSUPA://(3G)
                return MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_HSPA://(3G)
                return MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_HSPAP://(3G)
            	return MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_EHRPD://(3G)
                return MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_CDMA://(2G)
                return MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_1xRTT://(2G)
                return MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_IDEN://(2G)
                return MOBILE_2G;

            case TelephonyManager.NETWORK_TYPE_LTE://(4G)
                return MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN://未知网络/没卡/飞行模式
                return MOBILE_UNKNOWN;
            default:
            //其他格式按未知网络处理
                return MOBILE_UNKNOWN;

        }

    }
	
	/**
	 * Returns 1 if su exists in /system/bin or /system/xbin, checked in that order, 0 if neither
	 * exists, and -1 if the file check throws, for example with a SecurityException.
	 */
	public static int hasRootPermission() {
		int res = -1;
		try {
			File f = new File("/system/bin/su");
			if (f != null && f.exists()) {
				return 1;
			} else {
				f = new File("/system/xbin/su");
				if (f != null && f.exists()) {
					return 1;
				}
				return 0;
			}
		} catch (Exception e) {
			return res;
		}
	}
	
	/**
	 * getRawOffset is in milliseconds and leaves out daylight saving, so dividing by 60000 gives
	 * minutes. For example, UTC+8 gives 28800000 / 60000 = 480, and UTC-3:30 gives -210.
	 */
	public static long getTimeZone() {
		return TimeZone.getDefault().getRawOffset()/60000;
	}
	
	/**
	 * Short name of the standard-time (non-daylight) zone, formatted with the English locale.
	 */
	public static String getStrTimeZone() {
		return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
	}
	
	/**
	 * Returns 2 for landscape and 1 in every other case: portrait, an undefined orientation, a
	 * null mContext, or a failed read.
	 */
	public static int getOrientation() {
		int v = 1;
		if(null != mContext){
			try {
				int orientation = mContext.getResources().getConfiguration().orientation;
				if(orientation == Configuration.ORIENTATION_LANDSCAPE){
					v = 2;
				} else if(orientation == Configuration.ORIENTATION_PORTRAIT){
					v = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return v;
	}
	
	@SuppressLint("NewApi")
	public static String getUserAgent(Context context) {
		String ua = "";
		try {
			if(Build.VERSION.SDK_INT<19){
				WebView web = new WebView(context);
				web.layout(0, 0, 0, 0);
				WebSettings ws = web.getSettings();
				ua = ws.getUserAgentString();
			}else{
				ua = WebSettings.getDefaultUserAgent(context);
			}
			return ua;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		

	}
	
	// 在调用线程上创建并执行一个空的AsyncTask
		static void initThread(){
			// The task does nothing; init calls this first so that AsyncTask is first used on the
			// main thread.
			new AsyncTask<Integer, Integer, Boolean>() {

				@Override
				protected Boolean doInBackground(Integer... params) {
					return null;
				}
				
			}.execute();
		}
}
