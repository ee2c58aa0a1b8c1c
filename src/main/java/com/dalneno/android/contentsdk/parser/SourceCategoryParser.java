/*
 * Flattens result.cateType, a list of typed groups, into one list of SourceCategory objects,
 * copying each group's "type" onto every category it contains.
 */
package com.dalneno.android.contentsdk.parser;

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.contentsdk.util.NewsParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SourceCategoryParser extends ACheckableJsonParser {

	private List<SourceCategory> categoryList;

	@Override
	protected void parserContent(JSONObject jsonObject) throws Exception {

		JSONObject result = jsonObject.optJSONObject("result");
		long reqId = jsonObject.optLong("reqId");
		if (result == null) {
			return;
		}

		JSONArray cateTypeJson = result.optJSONArray("cateType");
		// Null until a response with "result" is parsed; a missing "type", "cateList" or "cateId"
		// throws out of parserContent and keeps only the categories added before it.
		categoryList = new ArrayList<SourceCategory>();

		for (int i = 0; i < cateTypeJson.length(); i++) {
			JSONObject item = cateTypeJson.getJSONObject(i);
			int type = item.getInt("type");

			JSONArray qdListArray = item.getJSONArray("cateList");

			for (int j = 0; j < qdListArray.length(); j++) {
				
				JSONObject itemJson = qdListArray.getJSONObject(j);
				SourceCategory category = new SourceCategory();
				category.setId(itemJson.getLong("cateId"));
				category.setCateName(itemJson.optString("cateName"));
				// Without "sourceList" the category's source list is not set here; with it, the
				// sources are read through NewsParser with the request id.
				if (itemJson.has("sourceList")) {
					ArrayList<NewsSource> newsSources = new ArrayList<NewsSource>();
					NewsParser.fillSourceList(newsSources, itemJson, reqId, true);
					category.setSourceList(newsSources);
				}
				category.setType(type);
				categoryList.add(category);
			}
			
		}

	}

	public List<SourceCategory> getCategoryList() {
		return categoryList;
	}

}
