package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.bean.CommentReplyNoticeItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.tracker.AbstractTracker;

import java.util.List;

/**
 * 回复通知列表获取任务处理(分页、刷新)
 */
public class ReplyNoticeTaskHandler extends AbstractTracker {

    public ReplyNoticeTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        List<CommentReplyNoticeItem> notices = (List<CommentReplyNoticeItem>) result.getResult();
        if (notices == null)
            return;

        APageTaskMark taskMark = (APageTaskMark) result.getMark();
        CommentModule module = (CommentModule) application.getModule(CommentModule.COMMENT_MODULE);
        if (taskMark.getTaskType() == ATaskMark.TYPE_NEXT) {//后页
            module.getReplyNoticeCache().appendItems(taskMark, notices);
        } else {//刷新
            module.getReplyNoticeCache().saveItems(taskMark, notices);
        }
    }
}
