/*
 * Routes URLs to an app that can show them. openUrl and openUrlPreferMarket first swap the URL for
 * any per-domain override from SystemSettings. They then send market links to the
 * com.android.vending package and other links to DalnenoBrowser or an outside browser. Outside
 * links try the com.android.chrome package, then the first activity that resolves an http VIEW
 * intent, then a plain VIEW intent for the system to route. openInBrowser and openInActivity catch
 * launch failures and post a "No browser found" toast on the main looper instead of throwing.
 */
package com.dalneno.ad.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalneno.ad.common.DalnenoBrowser;

import java.util.List;

public class BrowserLauncher {

	public static final String[] appStoreHosts = {
		"play.google.com",
		"market.android.com"
	};
	
	/**
	 * Returns true only when the package manager reports info for the name; a null context, an
	 * empty name, or any lookup exception such as NameNotFoundException gives false.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		if(context == null || TextUtils.isEmpty(packageName))
			return false;
		
		PackageManager pm = context.getPackageManager();  
		
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			return false;
		}
		
		return pi != null;
	}
	
	/**
	 * A non-empty SystemSettings value for the URL's domain replaces the URL before routing.
	 * Market URLs go to the Play Store, all others to DalnenoBrowser.
	 */
	public static void openUrl(Context context,String url, int backState) {
		String domain = DomainUtils.extractDomain(url);
		
		String newUrl = SystemSettings.getSetting(context,domain);
		if(!TextUtils.isEmpty(newUrl))
			url = newUrl;
		
		// The market check runs on the URL after replacement, so an override can turn a web link
		// into a market link or the reverse.
		if (isMarketUrl(url)) 
			openInMarket(context, url);
		else 
			DalnenoBrowser.openUrl(context, url,backState);
	}

	/**
	 * Same URL replacement as openUrl, but non-market URLs go to Chrome or an external browser
	 * instead of DalnenoBrowser.
	 */
	public static void openUrlPreferMarket(Context context, String url, int backState ){
		String domain = DomainUtils.extractDomain(url);
		
		String newUrl = SystemSettings.getSetting(context,domain);
		if(!TextUtils.isEmpty(newUrl))
			url = newUrl;
		
		if(isMarketUrl(url))
			openInMarket(context, url);
		else 
			openInChromeOrMarket(context, url);
	}
	

	public static boolean isMarketUrl(String url) {
		if(TextUtils.isEmpty(url))
			return false;
		
		return url.startsWith("market://") || 
				url.startsWith("https://play.google.com") || 
				url.startsWith("http://play.google.com");
	}

	public static void openInMarket(Context context,String marketUrl) {
		// Without the com.android.vending package, the link falls back to a generic VIEW intent,
		// and the system picks a handler for the market URL.
		if (isPackageInstalled(context, "com.android.vending")) {
			try {
				// The store's launch intent is reused but its component is pinned to the URL
				// handler activity, so the market URL opens directly in that activity. Any failure
				// here is only printed, and no browser is tried.
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage("com.android.vending");
				intent.setComponent(new ComponentName("com.android.vending",
						"com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
				intent.setData(Uri.parse(marketUrl));
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			openInBrowser(context, marketUrl);
	}


	public static void openInChromeOrMarket(Context context,String url) {
		// When the com.android.chrome package is installed, the link goes there and no other
		// browser activity is looked up.
		if (isChromeInstalled(context,url)) {
			openInChrome(context, url);
			return;
		} 
		
		ActivityInfo info = findBrowserActivity(context);
		String packageName = null,className = null;
		if (info != null) {
			packageName = info.packageName;
			className = info.name;
		}
			
		// Each check falls back to openInBrowser: no browser activity was found, its package is
		// not installed, or its class does not resolve. Only when all pass is that exact activity
		// started.
		if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) 
			openInBrowser(context, url);
		else if(!isPackageInstalled(context, packageName)) 
			openInBrowser(context,url);
		else {
			if(!isActivityResolvable(context, packageName, className))
				openInBrowser(context, url);
			else
				openInActivity(context, packageName, className, url);
		}
	}

	public static void openInBrowser(final Context context,final String url) {
		Intent intent = null;
		try {
			intent = new Intent();
			// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
			// the flag is added for application or service contexts.
			if (context != null && !(context instanceof Activity)) 
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
			// The toast is posted to the main looper so it is shown on the main thread whatever
			// thread called this method.
			if (intent != null && intent.getAction().equals("android.intent.action.VIEW")) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "No browser found", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	public static void openInActivity(final Context context, String packageName,String className, final String url) {
		Intent intent = null;
		try {
			intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));
			// setClassName makes the intent explicit, so only the chosen activity receives it,
			// unlike the implicit intent in openInBrowser.
			intent.setClassName(packageName, className);
			if (context != null && !(context instanceof Activity)) 
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			
			if (intent != null && intent.getAction().equals("android.intent.action.VIEW")) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "No browser found", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	public static boolean isActivityResolvable(Context context,String packageName,String className) {
		if(context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className))
			return false;
		
		Intent intent = new Intent();
		intent.setClassName(packageName, className);
		// resolveActivity gives null when the package manager knows no activity with that package
		// and class.
		return context.getPackageManager().resolveActivity(intent, 0) != null;
	}
	
	public static ActivityInfo findBrowserActivity(Context context) {
		try {
			final String VIEW_URI_SCHEME = "http://";
			// Builds the same implicit intent a browsable http link would send, so the query lists
			// activities that can show web pages.
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.addCategory("android.intent.category.BROWSABLE");
			Uri data = Uri.parse(VIEW_URI_SCHEME);
			intent.setDataAndType(data, null);
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> appList = pm.queryIntentActivities(intent, 32);
			// The first entry is returned in whatever order the package manager lists them; an
			// empty list or any exception returns null.
			if (appList.size() > 0) {
				ActivityInfo activityInfo = appList.get(0).activityInfo;
				String packageName = activityInfo.packageName;
				String className = activityInfo.name;		
				return activityInfo;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	private static boolean isChromeInstalled(Context context,String url){
		if (isPackageInstalled(context, "com.android.chrome"))
			return true;
		return false;
	}

	private static void openInChrome(Context context, String url){
		// setPackage limits the implicit VIEW intent to com.android.chrome. NEW_TASK is added for
		// every context here, while openInBrowser adds it only for non-Activity contexts.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setPackage("com.android.chrome");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			openInBrowser(context, url);
		}
	}
}
