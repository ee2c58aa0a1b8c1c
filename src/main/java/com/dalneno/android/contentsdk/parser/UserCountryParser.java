/*
 * Runs the inherited list parsing and then also keeps the region record from result.user.
 */
package com.dalneno.android.contentsdk.parser;

import com.dalneno.android.contentsdk.bean.SDKCountryInfo;

import org.json.JSONObject;

public class UserCountryParser extends NewsListParser {

	/**
	 * Stays null when there is no "result" or no "user" object; missing region fields take the
	 * optString and optInt defaults.
	 */
	private SDKCountryInfo countryInfo;
	
	@Override
	protected void parserContent(JSONObject jsonObject) throws Exception {
		// Called before the result check, so list parsing happens even when the region data is
		// absent.
		super.parserContent(jsonObject);
		JSONObject resultObjectJson = jsonObject.optJSONObject("result");
		if (resultObjectJson == null) {
			return;
		}
		JSONObject userInfo = resultObjectJson.optJSONObject("user");
		if (userInfo != null) {
			countryInfo = new SDKCountryInfo();
			countryInfo.setCountryCode(userInfo.optString("regionCode"));
			countryInfo.setLanguage(userInfo.optString("regionLan"));
			countryInfo.setCountryStatus(userInfo.optInt("regionStatus"));
		}
	}

	
	public SDKCountryInfo getCountryInfo() {
		return countryInfo;
	}

}
