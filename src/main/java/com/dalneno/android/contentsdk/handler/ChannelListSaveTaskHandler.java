/*
 * Stores a returned channel list in the content module's channel list cache under the task's mark.
 * Unlike the refresh and fetch handlers, it calls saveItems without clearing that mark first, so
 * how the cache treats items already saved for the mark decides the outcome.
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
 * 更新频道列表
 */
public class ChannelListSaveTaskHandler extends AbstractTracker {
    private static final String TAG = "l";

    public ChannelListSaveTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }


    @Override
    public void handleResult(TaskResult result) {
        ATaskMark taskMark = result.getMark();

        ContentModule module = (ContentModule) application.getModule("content_module");
        List channelList = (List) result.getResult();
        // A null result reaches saveItems unchanged.
        module.getChannelListCache().saveItems(taskMark, channelList);

    }
}
