/*
 * Caches a returned list of news items under the task's mark after stamping each item with a list
 * cache key derived from that mark. An empty list returns before the module lookup, so no cache
 * write happens. Unlike the paged list handler, it calls saveItems whatever the mark type and does
 * not touch the news source cache.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

/**
 * 新闻列表任务结果自封装处理
 * <p>
 */
public class NewsItemTaskHandler extends AbstractTracker {

  public NewsItemTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
    super(app, resultReceiver);
  }

  @Override
  public void handleResult(TaskResult result) {
    List<BaseNewsItem> newsItems = (List<BaseNewsItem>) result.getResult();
    if (newsItems.isEmpty()) return;

    ContentModule sdkModule = (ContentModule) application.getModule("content_module");

    ATaskMark taskMark = result.getMark();
    // Keys are set on every item before the save below, so stored items already carry them.
    for (BaseNewsItem item : newsItems) {
      //设置新闻列表的缓存key
      item.generateListCacheKey(taskMark);
    }


    //保存到缓存类
    sdkModule.getNewsItemCache().saveItems(taskMark, newsItems);
  }
}
