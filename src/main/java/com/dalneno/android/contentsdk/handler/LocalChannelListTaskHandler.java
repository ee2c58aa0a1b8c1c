/*
 * Loads locally stored channel lists into the channel list cache, splitting a map result into the
 * user's channels and the other channels. Each half is keyed by its own mark obtained from the
 * module's task mark pool, not by the mark of the task that produced the result. Both entries are
 * cleared before either is saved.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.task.mark.RequestLocalOtherChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalUserChannelListTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

import java.util.HashMap;
import java.util.List;

/**
 * 读取本地频道列表
 *
 */
public class LocalChannelListTaskHandler extends AbstractTracker {


    public LocalChannelListTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }


    @Override
    public void handleResult(TaskResult result) {
        ContentModule sdkModule = (ContentModule) application.getModule("content_module");
        // These two pool marks, not result.getMark(), are the cache keys, so readers must obtain
        // the same marks from the pool to find these lists.
        RequestLocalUserChannelListTaskMark userChannelListTaskMark = sdkModule.getNewsTaskMarkPool().obtainRequestLocalUserChannelListTaskMark();
        RequestLocalOtherChannelListTaskMark otherChannelListTaskMark = sdkModule.getNewsTaskMarkPool().obtainRequestLocalOtherChannelListTaskMark();

        // The result is expected to be a map with the keys userList and otherList; a missing key
        // yields null, which is then passed to saveItems.
        HashMap<String, List> channelHashMap = (HashMap<String, List>) result.getResult();
        List userChannelList = channelHashMap.get("userList");
        List otherChannelList = channelHashMap.get("otherList");

        //清除缓存重新添加
        sdkModule.getChannelListCache().clear(userChannelListTaskMark);
        // Both clears run before both saves, so the user and other lists are rewritten together.
        sdkModule.getChannelListCache().clear(otherChannelListTaskMark);

        //保存到频道列表缓存中
        sdkModule.getChannelListCache().saveItems(userChannelListTaskMark, userChannelList);
        sdkModule.getChannelListCache().saveItems(otherChannelListTaskMark, otherChannelList);

    }
}
