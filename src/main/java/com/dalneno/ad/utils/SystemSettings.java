/*
 * Keeps string settings in the private "SYSTEM_SETTING" SharedPreferences file. Each accessor
 * opens that file through getPreferences and treats a null context as a no-op or an empty result.
 */
package com.dalneno.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemSettings {

	public static String getSetting(Context context, String key) {

		if (context == null) {
			return "";
		}

		// A missing key also yields "", so an absent setting and an empty one look the same.
		return getPreferences(context).getString(key, "");
	}

	public static void putSetting(Context context, String key, String val) {
		if (context == null) {
			return;
		}

		// commit writes to disk synchronously on the calling thread before returning.
		getPreferences(context).edit().putString(key, val).commit();
	}

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("SYSTEM_SETTING",
				Context.MODE_PRIVATE);
	}

	public static void removeSetting(Context context, String key) {
		if (context == null) {
			return;
		}

		try {
			SharedPreferences.Editor editor = getPreferences(context).edit();
			editor.remove(key);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
