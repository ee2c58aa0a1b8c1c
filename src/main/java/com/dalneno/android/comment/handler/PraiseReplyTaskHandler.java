package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.tracker.AbstractTracker;

/**
 * 赞回复任务处理: 请求无返回值, 界面在发送前已更新赞的信息, 成功时只确认已赞标记
 */
public class PraiseReplyTaskHandler extends AbstractTracker {

    private ReplyItem replyItem;

    public PraiseReplyTaskHandler(AMApplication app, TaskResultReceiver resultReceiver, ReplyItem replyItem) {
        super(app, resultReceiver);
        this.replyItem = replyItem;
    }

    @Override
    public void handleResult(TaskResult result) {
        if (replyItem != null && replyItem.getPraiseInfo() != null) {
            replyItem.getPraiseInfo().setHasBeanPraised(true);
        }
    }
}
