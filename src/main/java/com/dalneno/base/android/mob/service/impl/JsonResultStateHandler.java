/*
 * Checks only the reply's code and page flag, reading no content.
 */
package com.dalneno.base.android.mob.service.impl;

import org.json.JSONObject;

public class JsonResultStateHandler extends ACheckableJsonParser{
	@Override
	protected void parserContent(JSONObject json) throws Exception {
		
	}
}
