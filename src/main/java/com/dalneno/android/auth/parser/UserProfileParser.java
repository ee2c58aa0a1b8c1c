/*
 * Parser that builds an AuthUser holding only a name and an avatar from the result object, or
 * leaves the user null when there is no result object.
 */
package com.dalneno.android.auth.parser;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

public class UserProfileParser extends ACheckableJsonParser {

	private AuthUser user;

	@Override
	protected void parserContent(JSONObject obj) throws Exception {

		JSONObject resultObj = obj.optJSONObject("result");
		if (resultObj == null)
			return;

		user = new AuthUser();
		// optString turns missing keys into empty strings rather than null.
		user.setName(resultObj.optString("name"));
		user.setHeadImg(resultObj.optString("avatar"));
	}

	public AuthUser getUser() {
		return user;
	}

}
