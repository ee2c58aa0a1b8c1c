/*
 * Merges the checked state of a returned page of news sources with what the source cache already
 * holds, then saves the page under the task's mark. A source already in the cache takes its
 * checked flag from the cached copy; an unknown one takes its follow flag from the server. An
 * empty list returns early.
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
public class NewsSourceCheckTaskHandler extends AbstractTracker {

    public NewsSourceCheckTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        List<NewsSource> sourceKVList = (List<NewsSource>) result.getResult();
        if (sourceKVList.isEmpty()) return;

        ContentModule sdkModule = (ContentModule) application.getModule("content_module");

        ATaskMark taskMark = result.getMark();

        //判断是否已经选中  合并结果
        final NewsSourceCache sourceCache = sdkModule.getNewsSourceCache();
        for (NewsSource item : sourceKVList) {
            // Example: if source 7 is cached unchecked while the server reports follow as true,
            // item 7 is saved unchecked; an uncached source 8 with follow true is saved checked.
            NewsSource cacheSrc = sourceCache.getSource(item.getId());
            if (cacheSrc != null) {
                item.setChecked(cacheSrc.isChecked());
            } else {
                item.setChecked(item.getFollow());
            }
        }

        //将已选的新闻源添加到缓存
        sdkModule.getNewsSourceCache().saveItems(taskMark, sourceKVList);
    }
}
