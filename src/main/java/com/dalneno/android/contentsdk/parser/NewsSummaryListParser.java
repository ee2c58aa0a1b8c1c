/*
 * Turns a feed response into SDKModelNewsSummary items plus optional region info, reading the page
 * URL from "pageUrl" and images from "sdkImage". Results live in two fields that callers read
 * through the getters after parserContent. Each article is parsed inside its own try block, so one
 * that throws is logged and skipped, including when a nested image entry is not an object. The
 * action is reduced to a lowercase keyword by normalizeAction before the "data" block is read.
 */
package com.dalneno.android.contentsdk.parser;

import android.net.Uri;
import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.SDKCountryInfo;
import com.dalneno.android.contentsdk.bean.SDKModelNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.SDKBaseNewsSummary;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsSummaryListParser extends ACheckableJsonParser {

	private List<SDKModelNewsSummary> summaryList;
	private SDKCountryInfo countryInfo;

	@Override
	protected void parserContent(JSONObject jsonObject) {
		JSONObject resultObjectJson = jsonObject.optJSONObject("result");
		if (resultObjectJson == null) {
			return;
		}

		// Top-level request id, 0 when absent, copied onto every summary.
		long reqId = jsonObject.optLong("reqId");
		JSONObject userInfo = resultObjectJson.optJSONObject("user");
		if (userInfo != null) {
			countryInfo = new SDKCountryInfo();
			countryInfo.setCountryCode(userInfo.optString("regionCode"));
			countryInfo.setLanguage(userInfo.optString("regionLan"));
			countryInfo.setCountryStatus(userInfo.optInt("regionStatus"));
		}
		
		JSONArray articleArrayJson = resultObjectJson.optJSONArray("articleList");
		summaryList = new ArrayList<SDKModelNewsSummary>();

		int size = articleArrayJson.length();
		for (int i = 0; i < size; i++) {
			try {
				SDKModelNewsSummary newsSummary = new SDKModelNewsSummary();
				newsSummary.setRequestId(reqId);
				JSONObject articleJson = articleArrayJson.getJSONObject(i);
				newsSummary.setAction(articleJson.getString("action"));
				normalizeAction(newsSummary);
				
				JSONObject dataJson = articleJson.optJSONObject("data");
				// A missing "id", or a missing "data" object, throws here and drops the article.
				newsSummary.setNewsId(dataJson.getLong("id"));
				if (dataJson.has("publishTime")) {
					newsSummary.setPublishTime(dataJson.getLong("publishTime"));
				}
				if (dataJson.has("pageUrl")) {
					newsSummary.setPageUrl(dataJson.getString("pageUrl"));
				}
				// titles.
				if (dataJson.has("title")) {
					newsSummary.setTitle(dataJson.getString("title"));
				}

				if (dataJson.has("infoType")) {
					newsSummary.setType(dataJson.getString("infoType"));
				}
				
				if (dataJson.has("sdkImage")) {
					// Each element yields one SDKImageInfo whose banner and thumbnail slots are
					// filled only when that key holds an object, e.g. an element with only
					// "thumbnail" adds an entry with a thumbnail and the banner slot untouched.
					JSONArray sdkImageJsonArray = dataJson.optJSONArray("sdkImage");
					// New entries are appended to the list the summary already holds, and that
					// same list is set back after the loop.
					List<SDKModelNewsSummary.SDKImageInfo> sdkImageInfoList = newsSummary.getSdkImageList();
					int count = sdkImageJsonArray.length();
					for (int j = 0; j < count; j++) {
						SDKModelNewsSummary.SDKImageInfo sdkImageInfo = newsSummary.createSDKImageInfo();
						JSONObject sdkImageJson = sdkImageJsonArray.getJSONObject(j);
						JSONObject bannerJson = sdkImageJson.optJSONObject("banner");
						if (bannerJson != null) {
							BaseNewsItem.ImageInfo imageInfo = newsSummary.createImageInfo();
							imageInfo.setImgWidth(bannerJson.optInt("width"));
							imageInfo.setImgHeight(bannerJson.optInt("heigth"));
							imageInfo.setUrl(bannerJson.optString("url"));
							sdkImageInfo.mBannerImage = imageInfo;
						}
						
						JSONObject thumbnailJson = sdkImageJson.optJSONObject("thumbnail");
						if (thumbnailJson != null) {
							BaseNewsItem.ImageInfo imageInfo = newsSummary.createImageInfo();
							imageInfo.setImgWidth(thumbnailJson.optInt("width"));
							imageInfo.setImgHeight(thumbnailJson.optInt("heigth"));
							imageInfo.setUrl(thumbnailJson.optString("url"));
							sdkImageInfo.mThumbImage = imageInfo;
						}
						sdkImageInfoList.add(sdkImageInfo);
					}
					newsSummary.setSdkImageList(sdkImageInfoList);
				}

				// Attached even without extraParams, so every kept summary carries an item extra.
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

	public List<SDKModelNewsSummary> getSummaryList() {
		return summaryList;
	}

	public SDKCountryInfo getCountryInfo() {
		return countryInfo;
	}

}
