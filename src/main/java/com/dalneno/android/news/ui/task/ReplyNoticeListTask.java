/*
 * Loads reply notices for the signed-in user: executeTask casts the mark and asks the comment
 * module's service wrapper for the list, passing the receiver and the current auth user.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.comment.task.mark.GetReplyNoticeListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class ReplyNoticeListTask extends BaseBrowserPresenter {

    public ReplyNoticeListTask(NewsApplication newsApp, ItemCache taskPostExecutor, ATaskMark mark) {
        super(newsApp, taskPostExecutor, mark);
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark mark) {
        GetReplyNoticeListTaskMark taskMark = (GetReplyNoticeListTaskMark) mark;
        // The user is read from app when the task runs, not when it is constructed.
        app.getCommentModule().getServiceWraper().fetchReplyNoticeList(receiver, taskMark, app.getAuthUser());
    }
}
