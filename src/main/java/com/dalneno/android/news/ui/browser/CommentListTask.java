/*
 * Loads a list of comments for a browser presenter and fetches either the region list or the plain
 * comment list, chosen by the list type given at construction. start() turns the inherited stage
 * into a loadTask call. Stages 1 and 2 first clear the cached items and reset the mark. Stages 3
 * and 4 load on top of what is cached. executeTask overrides the base hook and passes the receiver
 * and mark on to the comment module's task factory.
 */
package com.dalneno.android.news.ui.browser;

import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.task.CommentTaskFactory;
import com.dalneno.android.comment.task.mark.GetCommentListTaskMark;
import com.dalneno.android.comment.task.mark.GetCommentRegionListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.data.cache.ItemCache;

/**
 * 获取评论列表
 */
public class CommentListTask extends BaseBrowserPresenter<CommentItem> {
    /**
     * Zero selects the region list and any other value the plain comment list. The task mark given
     * to the constructor must match that choice, or the cast in executeTask throws
     * ClassCastException.
     */
    private int listType;

    public CommentListTask(NewsApplication app,
                           ItemCache<CommentItem> bridge, ATaskMark taskMark,
                           int listType) {
        super(app, bridge, taskMark);
        this.listType = listType;
    }

    @Override
    public void start() {
        // A stage outside 1 to 4 matches no case, so nothing loads.
        switch (stage) {
            case 1:
                // The cache is cleared before the mark is reset, so the load with argument 0
                // starts with no stale items.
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
    protected void executeTask(TaskResultReceiver receiver, ATaskMark taskMark) {
        CommentTaskFactory factory = app.getCommentModule().getServiceWraper();
        // The object id always comes from the cast mark, so the mark carries the target of the
        // query.
        if (listType == 0) {
            GetCommentRegionListTaskMark mark = (GetCommentRegionListTaskMark) taskMark;
            factory.fetchCommentRegionList(receiver, mark, mark.getObjectId());
        } else {
            GetCommentListTaskMark mark = (GetCommentListTaskMark) taskMark;
            factory.fetchCommentList(receiver, mark, mark.getObjectId());
        }
    }

    /**
     * Clears through the comment module's own cache, not the presenter's cache field, and then
     * resets the mark so the next load starts over.
     */
    public void removeFromCache() {
        app.getCommentModule().getCommentCache().clear(taskMark);
        taskMark.reinitTaskMark();
    }
}
