/*
 * Parser that reads the string at result.path from a checked JSON response; getPath stays null
 * when result or path is missing.
 */
package com.dalneno.android.auth.parser;

import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

public class PathJsonParser extends ACheckableJsonParser {

	private String path;

	@Override
	protected void parserContent(JSONObject obj) throws Exception {
		JSONObject resultObj = obj.optJSONObject("result");
		if (resultObj == null)
			return;

		if (resultObj.has("path")) {
			path = resultObj.getString("path");

		}
	}

	public String getPath() {
		return path;
	}

}
