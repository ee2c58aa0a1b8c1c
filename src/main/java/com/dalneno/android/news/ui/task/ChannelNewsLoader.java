/*
 * Loads one channel's news list with ads injected. It records refresh state in the base class,
 * then casts the mark to FetchChannelNewsListTaskMark and asks the news service wrapper for that
 * channel.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.contentsdk.task.mark.FetchChannelNewsListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class ChannelNewsLoader extends AdInjectLoader {

    public ChannelNewsLoader(NewsApplication application, ItemCache cache, ATaskMark taskMark, long sourceId) {
        super(application, cache, taskMark, sourceId);
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark taskMark) {
        // Must run first so the base knows whether this request is a refresh; other mark types
        // fail the cast.
        super.executeTask(receiver, taskMark);
        FetchChannelNewsListTaskMark tempTaskMark = (FetchChannelNewsListTaskMark) taskMark;
        app.getContentModule().getNewsServiceWrapper().getChannelNewsList(receiver, tempTaskMark, tempTaskMark.getChannelId());
    }
}
