package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.R;
import com.dalneno.android.comment.bean.CommentNoticeNum;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.tracker.AbstractTracker;

/**
 * 未读通知数获取任务处理: 回复数存为totalCount, 赞数存为pageCount, 并通知刷新消息数
 */
public class UnreadCountTaskHandler extends AbstractTracker {

    public UnreadCountTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        CommentNoticeNum noticeNum = (CommentNoticeNum) result.getResult();
        if (noticeNum == null)
            return;

        CommentModule module = (CommentModule) application.getModule(CommentModule.COMMENT_MODULE);
        module.getRawCache().setTotalCount(noticeNum.getReplyNum());
        module.getRawCache().setPageCount(noticeNum.getDigNum());
        application.sendEmptyMessage(R.id.msg_comment_message_num_refresh);
    }
}
