/*
 * Handles a page of recommended sources by marking the matching cached sources as checked and then
 * saving the page under the task's mark. Within the loop just the cached copies change; the
 * returned items keep the checked flag they arrived with. An empty list returns early.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

/**
 * 推荐媒体订阅请求结果处理(分页、刷新)
 * <p/>
 */
public class NewsSourceSubscribeTaskHandler extends AbstractTracker {

    public NewsSourceSubscribeTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        List<NewsSource> sourceKVList = (List<NewsSource>) result.getResult();
        if (sourceKVList.isEmpty()) return;

        ContentModule sdkModule = (ContentModule) application.getModule("content_module");

        ATaskMark taskMark = result.getMark();

        //将缓存中对应的新闻源标记为已选中
        for (NewsSource item : sourceKVList) {
            // Sources not found in the cache are skipped here but are still saved with the page
            // below.
            NewsSource source = sdkModule.getNewsSourceCache().getSource(item.getId());
            if (source != null) {
                source.setChecked(true);
            }
        }

        sdkModule.getNewsSourceCache().saveItems(taskMark, sourceKVList);
    }
}
