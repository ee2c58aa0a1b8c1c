/*
 * Handles the result of a channel list fetch by rewriting the content module's channel list cache
 * entry for the task's mark. The mark carried by the result is the key for both cache calls, and
 * clear runs before saveItems so the fetched list lands on an emptied entry.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

/**
 * 频道列表获取任务处理
 * <p/>
 */
public class ChannelListTaskHandler extends AbstractTracker {


    public ChannelListTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        // The module is resolved by name for each result; the cast assumes the module registered
        // as content_module is a ContentModule.
        ContentModule sdkModule = (ContentModule) application.getModule("content_module");
        List sourceKVList = (List) result.getResult();
        ATaskMark taskMark = result.getMark();

        //清除缓存重新添加
        sdkModule.getChannelListCache().clear(taskMark);

        //保存到频道列表缓存中
        sdkModule.getChannelListCache().saveItems(taskMark, sourceKVList);

    }
}
