/*
 * Loads the system notice list: executeTask casts the mark and passes it with the receiver to the
 * app's news task manager rather than to the content module.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.task.mark.FetchSystemInformsListTaskMark;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class SystemInformListTask extends BaseBrowserPresenter {

    public SystemInformListTask(NewsApplication newsApp, ItemCache taskPostExecutor, ATaskMark mark) {
        super(newsApp, taskPostExecutor, mark);
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark mark) {
        FetchSystemInformsListTaskMark fMark = (FetchSystemInformsListTaskMark) mark;
        // The receiver gets the results once the news task manager finishes the fetch.
        app.getNewsTaskManager().fetchSystemInformsList(receiver, fMark);
    }
}
