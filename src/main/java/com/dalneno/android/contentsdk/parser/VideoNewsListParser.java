/*
 * Reads a video feed response into BaseNewsItem entries, one VideoNewsSummary per element of
 * result.articleList. For each element NewsParser decodes the style and action, parseVideoSummary
 * reads the video fields from "data", NewsParser fills the shared fields, and the decoded style
 * and action are set last. Items are appended to the one list created in the constructor.
 */
package com.dalneno.android.contentsdk.parser;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.contentsdk.util.NewsParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;
import com.dalneno.base.android.mob.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoNewsListParser extends ACheckableJsonParser {

	/**
	 * Never cleared by parserContent, so a reused parser appends each response's items after those
	 * already held.
	 */
	protected List<BaseNewsItem> itemList;

	public VideoNewsListParser() {
		itemList = new ArrayList<BaseNewsItem>();
	}

	@Override
	protected void parserContent(JSONObject jsonObject) throws Exception {

		JSONObject resultObjectJson = jsonObject.optJSONObject("result");
		if (resultObjectJson == null) {
			return;
		}

		long reqId = jsonObject.optLong("reqId");
		JSONArray articleArrayJson = resultObjectJson.optJSONArray("articleList");
		int count = articleArrayJson.length();
		for (int i = 0; i < count; i++) {
			JSONObject articleJson = articleArrayJson.getJSONObject(i);
			// Decoded before the summary is built but set after fillNewsItem, so these values are
			// the ones the item keeps.
			int style = NewsParser.parseImageType(articleJson.optString("style"));
			String action = NewsParser.parseActionType(articleJson.optString("action"));
			
			BaseNewsItem newsItem = parseVideoSummary(articleJson);
			if (newsItem != null) {
				NewsParser.fillNewsItem(newsItem, articleJson, reqId);
				newsItem.setStyle(style);
				newsItem.setAction(action);
				itemList.add(newsItem);
			}
		}

	}
	
	/**
	 * Follows the same field rules as the detail parser: a type 9 id such as "abc,xyz" splits into
	 * id "abc" and extra "xyz", an empty view count becomes "0", unknown types become 1, and only
	 * types 1 and 6 read "mediaUrl".
	 */
	private VideoNewsSummary parseVideoSummary(JSONObject articleJson) {
		String content = articleJson.toString();
		if (StringUtils.isEmpty(content)) {
			return null;
		}
		
		VideoNewsSummary newsSummary = new VideoNewsSummary();
		JSONObject jsonVideoData = articleJson.optJSONObject("data");
		int viewSdkType = jsonVideoData.optInt("viewSdkType");

		if (jsonVideoData.has("videoId")) {
			String videoId = jsonVideoData.optString("videoId");
			if (viewSdkType == 9 && videoId.contains(",")) {
				String[] info = videoId.split(",", -1);
				videoId = info[0];
				newsSummary.setQuickVideoExtData(info[1]);
			}
			newsSummary.setVideoId(videoId);
		}
		if (jsonVideoData.has("viewCount")) {
			String viewCount = jsonVideoData.optString("viewCount");
			if (StringUtils.isEmpty(viewCount)) {
				viewCount = "0";
			}
			newsSummary.setViewCount(viewCount);
		}
		if (jsonVideoData.has("duration")) {
			String duration = jsonVideoData.optString("duration");
			// Duration is read here with the base fields; a non-numeric value throws
			// NumberFormatException, which escapes parserContent and stops the loop.
			newsSummary.setDuration(Long.parseLong(duration));
		}
		
		// Check video type:
		switch (viewSdkType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
		case 9:
			break;
		default:
			viewSdkType = 1;
			break;
		}
		if (viewSdkType == 1 || viewSdkType == 6) {
			newsSummary.setVideoUrl(jsonVideoData.optString("mediaUrl"));
		}
		newsSummary.setVideoType(viewSdkType);

		if (jsonVideoData.has("video")) {
			JSONObject videoInfo = jsonVideoData.optJSONObject("video");
			if (videoInfo != null) {
				newsSummary.setVideoWidth(videoInfo.optInt("width"));
				newsSummary.setVideoHeight(videoInfo.optInt("height"));
			}
		}
		return newsSummary;
	
	}

	public List<BaseNewsItem> getItemList() {
		return itemList;
	}

}
