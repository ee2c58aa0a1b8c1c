/*
 * Builds one news item per followed source in result.sourceList, giving each fixed title and
 * summary text, the "source" action, the source itself and its icon in the image list.
 */
package com.dalneno.android.contentsdk.parser;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.util.NewsParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析用户关注的来源，并当成新闻列表
 * 
 */
public class FavouriteSourceParser extends ACheckableJsonParser {

	private List<BaseNewsItem> itemList;

	@Override
	protected void parserContent(JSONObject jsonObject) throws Exception {

		JSONObject resultObjectJson = jsonObject.optJSONObject("result");
		if (resultObjectJson == null) {
			return;
		}

		long reqId = jsonObject.optLong("reqId");

		// Created only after "result" is found, so getItemList returns null for a response without
		// it.
		itemList = new ArrayList<BaseNewsItem>();

		JSONArray sourceArrayJson = resultObjectJson.optJSONArray("sourceList");
		int count = sourceArrayJson.length();
		for (int i = 0; i < count; i++) {
			BaseNewsItem newsItem = new BaseNewsItem();
			NewsSource newsSource = new NewsSource();
			// There is no per-entry try block: an exception from any source ends parserContent and
			// keeps only the items added before it.
			NewsParser.fillNewsSource(newsSource, sourceArrayJson.getJSONObject(i), reqId);
			
			// For a source named "BBC" the text becomes "Your favouriteBBCupdated new stories".
			newsItem.setTitle("Your favourite" + newsSource.getName() + "updated new stories");
			newsItem.setEditSummary("Your favourite" + newsSource.getName() + "updated new stories");
			newsItem.setAction("source");
			BaseNewsItem.ImageInfo imageInfo = newsItem.createImageInfo();
			imageInfo.setUrl(newsSource.getIconUrl());
			newsItem.getImageList().add(imageInfo);
			newsItem.setNewsSource(newsSource);
			itemList.add(newsItem);
		}

	}

	public List<BaseNewsItem> getItemList() {
		return itemList;
	}

}
