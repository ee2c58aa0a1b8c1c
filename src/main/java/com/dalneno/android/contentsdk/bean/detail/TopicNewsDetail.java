/*
 * Extends the topic summary with the list of news items that belong to the topic; the list stays
 * null until set, is returned without copying, and the class is marked Serializable.
 */
package com.dalneno.android.contentsdk.bean.detail;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.summary.TopicNewsSummary;

import java.io.Serializable;
import java.util.List;

/** 定义话题详情页实体类 */
public class TopicNewsDetail extends TopicNewsSummary implements Serializable{

	/** 话题新闻列表 */
	private List<BaseNewsItem> topicNewsList;

	public List<BaseNewsItem> getTopicNewsList() {
		return topicNewsList;
	}

	public void setTopicNewsList(List<BaseNewsItem> topicNewsList) {
		this.topicNewsList = topicNewsList;
	}
}
