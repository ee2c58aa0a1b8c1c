/*
 * Caches a fetched news detail. It builds the item's detail cache key from the task mark and the
 * application name, stores the item in the detail cache under that mark, and records the item's
 * news source in the source cache when the item has one.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 新闻详情任务结果自封装处理
 *
 */
public class NewsItemDetailTaskHandler extends AbstractTracker {

    public NewsItemDetailTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        BaseNewsItem newsItem = (BaseNewsItem) result.getResult();
        ContentModule sdkModule = (ContentModule) application.getModule("content_module");

        // Generating the key before putDetail means the item is stored with its detail cache key
        // already set.
        ATaskMark taskMark = result.getMark();
        //生成详情页缓存Key
        newsItem.generateDetailCacheKey(taskMark, application.getAppName());
        //往详情中缓存进缓存中心
        sdkModule.getContentBeanManager().getNewsDetailCache().putDetail(taskMark, newsItem);
        //缓存一份新闻源进新闻源列表
        if (newsItem.getNewsSource() != null) {
            // The source goes into the shared source cache, not an entry tied to this task mark.
            sdkModule.getNewsSourceCache().addSource(newsItem.getNewsSource());
        }
    }
}
