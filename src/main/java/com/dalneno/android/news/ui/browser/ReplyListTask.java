/*
 * Loads the replies to one comment through a browser presenter, using the same stage rules as the
 * comment list. Stages 1 and 2 clear the cache and reset the mark before loading; stages 3 and 4
 * load without clearing. executeTask sends the comment this task was built with to the reply-list
 * fetch.
 */
package com.dalneno.android.news.ui.browser;

import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.task.mark.GetReplyListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.data.cache.ItemCache;

public class ReplyListTask extends BaseBrowserPresenter<CommentItem> {

    /**
     * The parent comment is fixed at construction and goes to every fetch, so one instance always
     * loads replies of the same comment.
     */
    private final CommentItem comment;

    public ReplyListTask(NewsApplication app, ItemCache<CommentItem> bridge, ATaskMark taskMark, CommentItem comment) {
        super(app, bridge, taskMark);
        this.comment = comment;
    }

    @Override
    public void start() {
        // Stages other than 1 to 4 do nothing.
        switch (stage){
            case 1:
                cache.clearData(taskMark);
                taskMark.reinitTaskMark();
                loadTask(taskMark, 0);
                break;
            case 2:
                cache.clearData(taskMark);
                taskMark.reinitTaskMark();
                loadTask(taskMark, 1);
                break;
            case 3:
                loadTask(taskMark, 2);
                break;
            case 4:
                loadTask(taskMark, 0);
                break;
        }
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver,ATaskMark taskMark) {
        // The mark must be a GetReplyListTaskMark, or the cast throws ClassCastException.
        app.getCommentModule().getServiceWraper()
                .fetchReplyList(receiver,(GetReplyListTaskMark)taskMark, comment);
    }
}
