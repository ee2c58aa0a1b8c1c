package com.dalneno.android.auth.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalneno.base.android.mob.db.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共享数据
 * 
 * 
 */
public class SharedPrefStore extends PreferenceStore {

	public SharedPrefStore(Context context) {
		super(context);

		// Mode 0 is Context.MODE_PRIVATE.
		prefs = context.getSharedPreferences("auth_dalneno_pref", 0);
	}

	private SharedPreferences prefs;

	/**
	 * 保存用户数据
	 */
	public void saveUserInfo(String userInfo) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("auth_user_info", userInfo);
		// commit() writes synchronously before returning.
		editor.commit();
	}

	public String getUserInfo() {
		return prefs.getString("auth_user_info", null);
	}

	/**
	 * Replaces one field of the stored user info (e.g. "name", "avatarUrl") so the change survives
	 * a restart. Nothing is written when no user info is stored or it is not valid JSON.
	 */
	public void updateUserInfo(String key, String value) {
		String userInfo = getUserInfo();
		if (userInfo == null)
			return;
		try {
			JSONObject obj = new JSONObject(userInfo);
			JSONObject resultObj = obj.optJSONObject("result");
			if (resultObj == null)
				return;
			resultObj.put(key, value);
			saveUserInfo(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param type
	 */
	public void saveUserType(int type) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("auth_user_type", type);
		editor.commit();
	}

	public void clearUserInfo() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("auth_user_info");
		// Both keys are removed in one commit, so info and type are cleared together.
		editor.remove("auth_user_type");
		editor.commit();

	}

	public int getUserType() {
		// Returns 0 when no type has been saved.
		return prefs.getInt("auth_user_type", 0);
	}

}
