/*
 * Loads the news list of a single source: executeTask casts the mark and asks the news service
 * wrapper for that source's list, with the results going to the receiver.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.contentsdk.task.mark.GetSingleSourceNewsListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class SingleSourceNewsListTask extends BaseBrowserPresenter {

    public SingleSourceNewsListTask(NewsApplication newsApp, ItemCache taskPostExecutor, ATaskMark mark) {
        super(newsApp, taskPostExecutor, mark);
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark mark) {
        GetSingleSourceNewsListTaskMark fMark = (GetSingleSourceNewsListTaskMark) mark;
        // The source id comes from the mark, so one instance serves whichever source the mark
        // carries.
        app.getContentModule().getNewsServiceWrapper().getSingleSourceNewsList(receiver, fMark, fMark.getSourceId());
    }
}
