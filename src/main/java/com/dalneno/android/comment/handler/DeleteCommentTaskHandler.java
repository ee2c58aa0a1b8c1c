package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.parser2.CommentJsonParser;
import com.dalneno.android.comment.task.mark.DeleteCommentTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.tracker.AbstractTracker;

/**
 * 删除评论任务处理: 从缓存列表中移除评论, 评论数减一
 */
public class DeleteCommentTaskHandler extends AbstractTracker {

    ATaskMark cacheTaskMark;

    public DeleteCommentTaskHandler(AMApplication app, TaskResultReceiver resultReceiver, ATaskMark cacheTaskMark) {
        super(app, resultReceiver);
        this.cacheTaskMark = cacheTaskMark;
    }

    @Override
    public void handleResult(TaskResult result) {
        // The call returns nothing; only a finished task counts as deleted.
        if (result.getMark().getTaskStatus() != ATaskMark.HANDLE_OVER || cacheTaskMark == null)
            return;

        remove((CommentModule) application.getModule(CommentModule.COMMENT_MODULE), result.getMark());
    }

    /**
     * Drops the deleted item from the cache of cacheTaskMark; the reply handler drops a reply instead.
     */
    void remove(CommentModule module, ATaskMark mark) {
        CommentItem item = module.getCommentCache().getItem(
                CommentJsonParser.hashTaskKey(cacheTaskMark, ((DeleteCommentTaskMark) mark).getCommentId()));
        if (item != null) {
            module.getCommentCache().removeItem(cacheTaskMark, item);
            if (module.getRawCache().hasCounter(item.getObjectId()))
                module.getRawCache().decrementCounter(item.getObjectId());
        }
    }
}
