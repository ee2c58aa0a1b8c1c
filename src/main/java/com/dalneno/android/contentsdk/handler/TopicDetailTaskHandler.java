/*
 * Caches a fetched topic detail in two forms: the detail itself under the topic mark, with a
 * detail cache key built from the mark and application name, and its topic news items under the
 * same mark with list cache keys. It also stores the detail in the inherited resultData field and
 * records the topic's news source. A null result returns before any change.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.detail.TopicNewsDetail;
import com.dalneno.android.contentsdk.task.mark.FetchTopicDetailTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

import java.util.List;

public class TopicDetailTaskHandler extends AbstractTracker {

    public TopicDetailTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {

        TopicNewsDetail newsDetail = (TopicNewsDetail) result.getResult();
        if (newsDetail == null) {
            return;
        }

        //保存到缓存类
        FetchTopicDetailTaskMark taskMark = (FetchTopicDetailTaskMark) result.getMark();
        ContentModule sdkModule = (ContentModule) application.getModule("content_module");

        //保存话题详情缓存
        newsDetail.generateDetailCacheKey(taskMark, application.getAppName());
        // Reaches the detail cache through getNewsDetailCache on the module, whereas the news
        // detail handler goes through getContentBeanManager.
        sdkModule.getNewsDetailCache().putDetail(taskMark, newsDetail);

        //保存话题列表缓存
        List<BaseNewsItem> newsItems = newsDetail.getTopicNewsList();
        // getTopicNewsList must not return null here; an empty list leads to a saveItems call with
        // no items.
        for (BaseNewsItem item : newsItems) {
            item.generateListCacheKey(taskMark);
        }
        sdkModule.getNewsItemCache().saveItems(taskMark, newsItems);
        // Exposes the detail through the field inherited from AbstractTracker after both caches
        // are written.
        resultData = newsDetail;

        //添加一份话题新闻源到缓存
        if (newsDetail.getNewsSource() != null) {
            sdkModule.getNewsSourceCache().addSource(newsDetail.getNewsSource());
        }
    }
}
