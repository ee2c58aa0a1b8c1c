/*
 * Loads a news list by channel and unique id with ads injected. The sort type is fixed at
 * construction, and the mark must be an OtherNewsTaskMark.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.contentsdk.task.mark.OtherNewsTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 其它新闻信息列表
 */

public class OtherNewsLoader extends AdInjectLoader {

    /**
     * Sent unchanged with every request this loader makes.
     */
    private int sortType;

    public OtherNewsLoader(NewsApplication app, ItemCache cache,
                           ATaskMark taskMark, long sourceId, int sortType) {
        super(app, cache, taskMark, sourceId);
        this.sortType = sortType;
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark taskMark) {
        super.executeTask(receiver, taskMark);
        OtherNewsTaskMark tempTaskMark = (OtherNewsTaskMark) taskMark;
        app.getContentModule().getNewsServiceWrapper().loadNewsListById(receiver,
                tempTaskMark, tempTaskMark.getChannelId(), tempTaskMark.getUniqueId(), sortType);
    }
}
