/*
 * Parser that turns the result object of a JSON response into an AuthUser and copies only the keys
 * that are present. Without a result object no user is created, and getUser returns null.
 * AuthManager runs it on the user info kept in SharedPrefStore.
 */
package com.dalneno.android.auth.parser;

import android.text.TextUtils;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.bean.MasterUser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * master:{mobile,name,token}
 * 
 * 
 */
public class UserInfoParser extends ACheckableJsonParser {

	private AuthUser user;

	@Override
	protected void parserContent(JSONObject obj) throws Exception {

		JSONObject resultObj = obj.optJSONObject("result");
		if (resultObj == null)
			return;

		user = new AuthUser();
		if (resultObj.has("uid")) {
			user.setUserId(resultObj.getString("uid"));
		}
		if (resultObj.has("avatarUrl")) {
			String value = resultObj.getString("avatarUrl");
			// An empty value or the literal text "null" is skipped, so the field keeps its
			// default.
			if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
				user.setHeadImg(value);
			}
		}
		if (resultObj.has("name")) {
			String value = resultObj.getString("name");
			if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
				user.setName(value);
			}
		}
		if (resultObj.has("sid")) {
			user.setSessionId(resultObj.getString("sid"));
		}
		if (resultObj.has("mobile")) {
			user.setTelephone(resultObj.getString("mobile"));
		}
		if (resultObj.has("master")) {
			// optJSONObject yields null when master is not an object, and parseMaster then returns
			// null, so the user's master becomes null.
			MasterUser masterUser = parseMaster(resultObj.optJSONObject("master"));

			user.setMaster(masterUser);
		}
		if (resultObj.has("isNewUser")) {
			user.setNewUser(resultObj.optBoolean("isNewUser", false));
		}
		if (resultObj.has("token")) {
			user.setToken(resultObj.getString("token"));
		}

	}

	private MasterUser parseMaster(JSONObject masterObj) {
		if (masterObj == null)
			return null;

		MasterUser masterUser = new MasterUser();
		// optString turns missing keys into empty strings, not null.
		masterUser.setTelephone(masterObj.optString("mobile"));
		masterUser.setName(masterObj.optString("name"));
		masterUser.setToken(masterObj.optString("token"));

		return masterUser;
	}

	public AuthUser getUser() {
		return user;
	}

}
