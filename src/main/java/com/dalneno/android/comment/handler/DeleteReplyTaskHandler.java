package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.task.mark.DeleteReplyTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.tracker.AbstractTracker;

/**
 * 删除回复任务处理: 从回复缓存列表中移除回复
 */
public class DeleteReplyTaskHandler extends AbstractTracker {

    private ATaskMark cacheTaskMark;

    public DeleteReplyTaskHandler(AMApplication app, TaskResultReceiver resultReceiver, ATaskMark cacheTaskMark) {
        super(app, resultReceiver);
        this.cacheTaskMark = cacheTaskMark;
    }

    @Override
    public void handleResult(TaskResult result) {
        // The call returns nothing; only a finished task counts as deleted.
        if (result.getMark().getTaskStatus() != ATaskMark.HANDLE_OVER || cacheTaskMark == null)
            return;

        DeleteReplyTaskMark taskMark = (DeleteReplyTaskMark) result.getMark();
        CommentModule module = (CommentModule) application.getModule(CommentModule.COMMENT_MODULE);
        ReplyItem item = module.getReplyCache().getItem(taskMark.getReplyId());
        if (item != null) {
            module.getReplyCache().removeItem(cacheTaskMark, item);
        }
    }
}
