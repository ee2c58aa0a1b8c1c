/*
 * Reads device and app facts: telephony IDs, SDK level and OS version string, this app's version
 * name, whether the active network is Wi-Fi, and the screen size. Each method is an independent
 * static lookup. getOsRelease falls back to getOsVersionName when the release string is not in a
 * short numeric form. HttpConnector calls isWifiConnected to decide whether to use a proxy.
 */
package com.dalneno.ad.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {

	public static String getImei(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A null device or subscriber ID is returned as the empty string, so callers get no null
		// from these two methods.
		return (telephonyManager.getDeviceId() == null) ? "" : telephonyManager
				.getDeviceId();
	}

	public static String getImsi(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return (telephonyManager.getSubscriberId() == null) ? ""
				: telephonyManager.getSubscriberId();
	}

	public static int getSdkVersion() {
		int ret;
		try {
			// Build.VERSION.SDK holds the API level as text, so it is parsed here; a parse failure
			// returns 7.
			ret = Integer.parseInt(android.os.Build.VERSION.SDK);
		} catch (Exception e) {
			ret = 7; // assume 2.1
			e.printStackTrace();
		}
		return ret;
	}
	
	private static String getOsVersionName() {
		String strOSVer = "4.1"; // default
		try {
			int sdkVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
			// Maps the API level to a release string. Levels above 19 or below 3 fall to the
			// default "4.1", so level 21 gives "4.1", as does a parse failure.
			switch (sdkVersion) {
				case 3:
					strOSVer = "1.5";
					break;
				case 4:
					strOSVer = "1.6";
					break;
				case 5:
					strOSVer = "2.0";
					break;
				case 6:
					strOSVer = "2.0.1";
					break;
				case 7:
					strOSVer = "2.1";
					break;
				case 8:
					strOSVer = "2.2";
					break;
				case 9:
					strOSVer = "2.3";
					break;
				case 10:
					strOSVer = "2.3.3";
					break;
				case 11:
					strOSVer = "3.0";
					break;
				case 12:
					strOSVer = "3.1";
					break;
				case 13:
					strOSVer = "3.2";
					break;
				case 14:
					strOSVer = "4.0";
					break;
				case 15:
					strOSVer = "4.0.3";
					break;
				case 16:
					strOSVer = "4.1";
					break;
				case 17:
					strOSVer = "4.2";
					break;
				case 18:
					strOSVer = "4.3";
					break;
				case 19:
					strOSVer = "4.4";
					break;
				default:
					strOSVer = "4.1";
					break;
			}
		} catch (Exception e) {

		}
				
		return strOSVer;
	}

	public static String getOsRelease() {
		String strOSVer = null;
		try {
			String release_version = android.os.Build.VERSION.RELEASE;
			// The pattern must match the whole release string, so "4.4" and "4.4.2" are kept.
			// "10", "4.4W" and "12.1" fail and send the result to the SDK-level table.
			Pattern pattern = Pattern
					.compile("([0-9]\\.[0-9])|([0-9]\\.[0-9]\\.[0-9])");
			Matcher matcher = pattern.matcher(release_version);
			if (matcher.matches())
				strOSVer = release_version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (strOSVer == null) ? getOsVersionName() : strOSVer;
	}

	public static String getAppVersionName(Context context) {
		String appVersionName = "";
		try {
			// Looks up this app's own package; a NameNotFoundException leaves the empty string.
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_INSTRUMENTATION);
			appVersionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersionName;
	}
	
	public static boolean isWifiConnected(Context context)
	{
		if(context == null) return false;
		
		try
		{
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connectivity == null)
				return false;

			if (connectivity != null) {
				// An absent or unavailable active network returns false before the type check.
				// Only an active network of TYPE_WIFI returns true, so mobile, Ethernet or no
				// network all give false.
				if ((connectivity.getActiveNetworkInfo() == null)
						|| (!connectivity.getActiveNetworkInfo().isAvailable())) 
					return false;
			}
			
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		    if ( networkInfo != null) 
		    {
		    	if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) 
		    		return true;
		    }
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		return false;
	}
	
	
	public static String getScreenSize(Context context)
	{
		DisplayMetrics dm = new DisplayMetrics();  
		WindowManager windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		
		// shorter side first, longer side second
		int width = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
		int height = dm.widthPixels < dm.heightPixels ? dm.heightPixels : dm.widthPixels;
		// A 1080x1920 portrait or 1920x1080 landscape display both give "1080*1920", so
		// orientation does not change the result.
		return String.valueOf(width)+"*"+String.valueOf(height);
	}
}
