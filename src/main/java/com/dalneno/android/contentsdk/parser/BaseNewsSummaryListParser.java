/*
 * Turns a feed response into SDKBaseNewsSummary items and, when the response carries user data, a
 * region record. parserContent fills both fields, which callers then read through the getters;
 * they stay null until a response with a "result" object is parsed. Each article is read inside
 * its own try block, so an entry that throws is logged and dropped while later ones are still
 * parsed. Each kept item has its action reduced to a lowercase keyword by normalizeAction.
 */
package com.dalneno.android.contentsdk.parser;

import android.net.Uri;
import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.SDKCountryInfo;
import com.dalneno.android.contentsdk.bean.summary.SDKBaseNewsSummary;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseNewsSummaryListParser extends ACheckableJsonParser {

	/**
	 * Rebuilt on each parse that gets past the "result" check; holds only the entries that parsed
	 * without an exception.
	 */
	private List<SDKBaseNewsSummary> summaryList;
	/**
	 * Null unless result.user is an object; region fields missing inside it take the optString and
	 * optInt defaults.
	 */
	private SDKCountryInfo countryInfo;

	@Override
	protected void parserContent(JSONObject jsonObject) {
		JSONObject resultObjectJson = jsonObject.optJSONObject("result");
		if (resultObjectJson == null) {
			return;
		}

		// The request id sits beside "result" at the top level and is stamped on every summary; it
		// is 0 when absent.
		long reqId = jsonObject.optLong("reqId");
		JSONObject userInfo = resultObjectJson.optJSONObject("user");
		if (userInfo != null) {
			countryInfo = new SDKCountryInfo();
			countryInfo.setCountryCode(userInfo.optString("regionCode"));
			countryInfo.setLanguage(userInfo.optString("regionLan"));
			countryInfo.setCountryStatus(userInfo.optInt("regionStatus"));
		}
		
		JSONArray articleArrayJson = resultObjectJson.optJSONArray("articleList");
		summaryList = new ArrayList<SDKBaseNewsSummary>();

		int size = articleArrayJson.length();
		for (int i = 0; i < size; i++) {
			try {
				SDKBaseNewsSummary newsSummary = new SDKBaseNewsSummary();
				newsSummary.setRequestId(reqId);
				JSONObject articleJson = articleArrayJson.getJSONObject(i);
				newsSummary.setAction(articleJson.getString("action"));
				normalizeAction(newsSummary);
				
				JSONObject dataJson = articleJson.optJSONObject("data");
				// getLong throws when "id" is missing, so such an article is skipped by the catch
				// below.
				newsSummary.setNewsId(dataJson.getLong("id"));
				if (dataJson.has("publishTime")) {
					newsSummary.setPublishTime(dataJson.getLong("publishTime"));
				}
				if (dataJson.has("webUrl")) {
					newsSummary.setPageUrl(dataJson.getString("webUrl"));
				}
				// titles.
				if (dataJson.has("title")) {
					newsSummary.setTitle(dataJson.getString("title"));
				}

				// edit summary.
				if (dataJson.has("editSummary")) {
					String editSummary = dataJson.getString("editSummary");
					// Rejects the literal text "null" in any case or padding, e.g. " NULL " trims
					// and lowers to "null" and is dropped; an accepted value is stored untrimmed.
					if (!TextUtils.isEmpty(editSummary) && !"null".equals(editSummary.trim().toLowerCase())) {
						newsSummary.setEditSummary(editSummary);
					}
				}

				if (dataJson.has("infoType")) {
					newsSummary.setType(dataJson.getString("infoType"));
				}

				if (dataJson.has("bannerImage")) {
					newsSummary.setBannerImageUrl(dataJson.getString("bannerImage"));
				}

				if (dataJson.has("thumbnailImage")) {
					newsSummary.setThumbnailImageUrl(dataJson.getString("thumbnailImage"));
				}

				// An extra object is attached even without extraParams, so every kept summary
				// carries a non-null item extra.
				BaseNewsItemExtra newsItemExtra = new BaseNewsItemExtra();
				if (dataJson.has("extraParams")) {
					newsItemExtra.setExtraParams(jsonToHashMap(dataJson.getString("extraParams")));
				}
				newsSummary.setItemExtra(newsItemExtra);

				summaryList.add(newsSummary);

			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

	}
	
	private void normalizeAction(SDKBaseNewsSummary newsSummary) {
		Uri uri = Uri.parse(newsSummary.getAction());
		List<String> pathSegments = uri.getPathSegments();
		if (pathSegments != null && pathSegments.size() > 0) {
			String pathAction = pathSegments.get(pathSegments.size() - 1);
			pathAction = pathAction.trim().toLowerCase();
			if (TextUtils.isEmpty(pathAction)) {
				newsSummary.setAction("detail");
			} else {
				newsSummary.setAction(pathAction);
			}
		}
	}

	public List<SDKBaseNewsSummary> getSummaryList() {
		return summaryList;
	}

	public SDKCountryInfo getCountryInfo() {
		return countryInfo;
	}

}
