/*
 * Treats the returned list as the sources the user has subscribed to. The cache's checked flags
 * are cleared, then each returned source is marked checked both on the returned item and on its
 * cached copy, and the page is saved under the task's mark.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

/**
 * 已订阅媒体列表请求结果处理(分页、刷新)
 * <p>
 */
public class NewsSourceListTaskHandler extends AbstractTracker {

  public NewsSourceListTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
    super(app, resultReceiver);
  }

  @Override
  public void handleResult(TaskResult result) {
    List<NewsSource> sourceKVList = (List<NewsSource>) result.getResult();
    ContentModule sdkModule = (ContentModule) application.getModule("content_module");
    final NewsSourceCache sourceCache = sdkModule.getNewsSourceCache();

    //删除所有check属性
    sourceCache.clearChecked();

    if (sourceKVList.isEmpty()) {
      return;
    }

    ATaskMark taskMark = result.getMark();

    //删除所有之前check属性
    sourceCache.clearChecked();

    for (NewsSource item : sourceKVList) {
      item.setChecked(true);
      //同步缓存中新闻源的选中状态
      NewsSource srcInCache = sourceCache.getSource(item.getId());
      if (srcInCache != null) {
        srcInCache.setChecked(true);
      }
    }

    //将当页数据缓存到列表集合
    sdkModule.getNewsSourceCache().saveItems(taskMark, sourceKVList);
  }
}
