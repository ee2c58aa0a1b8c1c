/*
 * Replaces the source cache's source set with a returned list and saves that list under the task's
 * mark. Each returned item's checked flag is set from whether getSource finds its id in the cache
 * right after replaceSources; an empty list returns before any change.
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
 * 新闻源列表刷新的结果处理
 * <p/>
 */
public class NewsSourceSelectTaskHandler extends AbstractTracker {

  public NewsSourceSelectTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
    super(app, resultReceiver);
  }

  @Override
  public void handleResult(TaskResult result) {
    List<NewsSource> sourceKVList = (List<NewsSource>) result.getResult();
    if (sourceKVList.isEmpty())return;

    ContentModule sdkModule = (ContentModule) application.getModule("content_module");

    ATaskMark taskMark = result.getMark();

    //清除缓存重新添加
    NewsSourceCache sourceCache = sdkModule.getNewsSourceCache();
    // Because replacement happens first, each lookup below reads the replaced set, not the one
    // held before this result.
    sourceCache.replaceSources(sourceKVList);
    //判断是否已经选中
    for(NewsSource item : sourceKVList){
      NewsSource cacheSource = sourceCache.getSource(item.getId());
      // A found id sets checked to true and a missing one to false, overwriting any flag the item
      // arrived with.
      if(cacheSource != null){
        item.setChecked(true);
      }else{
        item.setChecked(false);
      }
    }

    //保存到缓存类
    sdkModule.getNewsSourceCache().saveItems(taskMark, sourceKVList);
  }
}
