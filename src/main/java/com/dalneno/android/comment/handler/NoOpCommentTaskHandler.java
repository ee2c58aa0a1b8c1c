package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.tracker.AbstractTracker;

/**
 * 赞评论任务处理: 请求无返回值, 界面在发送前已更新赞的信息, 成功时只确认已赞标记
 */
public class NoOpCommentTaskHandler extends AbstractTracker {

    private CommentItem commentItem;

    public NoOpCommentTaskHandler(AMApplication app, TaskResultReceiver resultReceiver, CommentItem commentItem) {
        super(app, resultReceiver);
        this.commentItem = commentItem;
    }

    @Override
    public void handleResult(TaskResult result) {
        if (commentItem != null && commentItem.getPraiseInfo() != null) {
            commentItem.getPraiseInfo().setHasBeanPraised(true);
        }
    }
}
