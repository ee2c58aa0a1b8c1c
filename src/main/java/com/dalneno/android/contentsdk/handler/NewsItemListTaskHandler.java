/*
 * Stores a page of news items fetched for a paged list. Each item gets a list cache key from the
 * page mark, subscribable items with a source also feed the news source cache, and the batch is
 * then appended or saved depending on whether the mark asks for the next page. An empty list
 * returns early, leaving the cache unchanged.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;

import java.util.List;

/**
 * 远程列表获取任务处理
 * <p/>
 */
public class NewsItemListTaskHandler extends AbstractTracker {


    public NewsItemListTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }


    @Override
    public void handleResult(TaskResult result) {
        List<BaseNewsItem> newsItems = (List<BaseNewsItem>) result.getResult();
        if (newsItems.isEmpty())
            return;

        // The cast requires the mark to be an APageTaskMark; any other mark type throws
        // ClassCastException.
        APageTaskMark taskMark = (APageTaskMark) result.getMark();

        // Unlike the other handlers, the module is looked up through the module manager.
        ContentModule sdkModule = (ContentModule) application.getModuleManager().getModule("content_module");
        NewsItemCache newsItemCache = sdkModule.getNewsItemCache();

        for (BaseNewsItem item : newsItems) {
            //设置新闻列表的缓存key
            item.generateListCacheKey(taskMark);
            //缓存一份新闻源进新闻源列表
            if (item.isShowSubscribeView() && item.getNewsSource() != null) {
                sdkModule.getNewsSourceCache().addSource(item.getNewsSource());
            }
        }

        //保存到缓存类
        if (taskMark.getTaskType() == ATaskMark.TYPE_NEXT) {//后页
            newsItemCache.appendItems(taskMark, newsItems);
        } else {//刷新
            newsItemCache.saveItems(taskMark, newsItems);
        }
    }
}
