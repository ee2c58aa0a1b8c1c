/*
 * Loads hot video news with ads injected. It records refresh state in the base class, then casts
 * the mark to FetchHotVideoNewsListTaskMark for the service call.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.contentsdk.task.mark.FetchHotVideoNewsListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class HotVideoLoader extends AdInjectLoader {

    public HotVideoLoader(NewsApplication application, ItemCache cache, ATaskMark taskMark, long sourceId) {
        super(application, cache, taskMark, sourceId);
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark taskMark) {
        // Only the mark is passed; it carries whatever the request needs.
        super.executeTask(receiver, taskMark);
        FetchHotVideoNewsListTaskMark tempTaskMark = (FetchHotVideoNewsListTaskMark) taskMark;
        app.getContentModule().getNewsServiceWrapper().fetchHotVideoNewsList(receiver, tempTaskMark);
    }
}
