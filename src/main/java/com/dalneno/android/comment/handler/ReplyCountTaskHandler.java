package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.task.mark.GetCommentReplyCountTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.tracker.AbstractTracker;

/**
 * 评论数获取任务处理: 按资源id存入RawCache
 */
public class ReplyCountTaskHandler extends AbstractTracker {

    public ReplyCountTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        Integer count = (Integer) result.getResult();
        if (count == null)
            return;

        GetCommentReplyCountTaskMark taskMark = (GetCommentReplyCountTaskMark) result.getMark();
        CommentModule module = (CommentModule) application.getModule(CommentModule.COMMENT_MODULE);
        module.getRawCache().setCounter(taskMark.getObjectId(), count);
    }
}
