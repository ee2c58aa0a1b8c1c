/*
 * Replaces the channel list cached under a task's mark with the list the task returned. The
 * ContentModule is looked up by the name content_module on each call. Clear is called for that
 * mark before saveItems, so the new list is written onto an emptied entry rather than merged with
 * an earlier one.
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
 * 频道刷新处理
 * <p/>
 */
public class ChannelListRefreshTaskHandler extends AbstractTracker {


    public ChannelListRefreshTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        ContentModule sdkModule = (ContentModule) application.getModule("content_module");
        // The raw List goes to the cache as it is; its element type is not checked here.
        List sourceKVList = (List) result.getResult();
        ATaskMark taskMark = result.getMark();

        //清除缓存重新添加
        sdkModule.getChannelListCache().clear(taskMark);

        //保存到频道列表缓存中
        sdkModule.getChannelListCache().saveItems(taskMark, sourceKVList);

    }
}
