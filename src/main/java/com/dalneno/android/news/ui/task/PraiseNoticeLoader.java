/*
 * Loads the praise notice list for the current auth user. It casts the mark to
 * GetPraiseNoticeListTaskMark and calls the comment module's service wrapper.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.comment.task.mark.GetPraiseNoticeListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class PraiseNoticeLoader extends BaseBrowserPresenter {

    public PraiseNoticeLoader(NewsApplication app, ItemCache cache, ATaskMark taskMark) {
        super(app, cache, taskMark);
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark taskMark) {
        GetPraiseNoticeListTaskMark tempTask = (GetPraiseNoticeListTaskMark) taskMark;
        // The auth user is read again on each request rather than stored.
        app.getCommentModule().getServiceWraper().fetchPraiseNoticeList(receiver, tempTask, app.getAuthUser());
    }
}
