/*
 * Parses a topic response: the inherited list parsing supplies the topic's news list, then the
 * "result.topic" object fills the topic's own fields.
 */
package com.dalneno.android.contentsdk.parser;

import com.dalneno.android.contentsdk.bean.detail.TopicNewsDetail;
import com.dalneno.android.contentsdk.util.NewsParser;

import org.json.JSONObject;

/**
 * 热点新闻解析类 
 *
 */
public class TopicNewsParser extends NewsListParser {

	/**
	 * Created eagerly, so getTopicDetail never returns null.
	 */
	private TopicNewsDetail topicDetail = new TopicNewsDetail();

	@Override
	protected void parserContent(JSONObject jsonObject) throws Exception {
		// Must run first so that getItems holds this response's list.
		super.parserContent(jsonObject);
		topicDetail.setTopicNewsList(getItems());
		long reqId = jsonObject.optLong("reqId");
		JSONObject json = jsonObject.optJSONObject("result").optJSONObject("topic");
		NewsParser.fillNewsItem(topicDetail, json, reqId);
	}

	public TopicNewsDetail getTopicDetail() {
		return topicDetail;
	}
}
