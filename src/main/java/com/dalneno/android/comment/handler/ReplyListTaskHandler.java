package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.tracker.AbstractTracker;

import java.util.List;

/**
 * 回复列表获取任务处理(分页、刷新)
 */
public class ReplyListTaskHandler extends AbstractTracker {

    public ReplyListTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        List<ReplyItem> replies = (List<ReplyItem>) result.getResult();
        if (replies == null)
            return;

        APageTaskMark taskMark = (APageTaskMark) result.getMark();
        CommentModule module = (CommentModule) application.getModule(CommentModule.COMMENT_MODULE);

        //回复的缓存key为回复id
        for (ReplyItem item : replies) {
            item.setId(item.getReplyId());
        }

        if (taskMark.getTaskType() == ATaskMark.TYPE_NEXT) {//后页
            module.getReplyCache().appendItems(taskMark, replies);
        } else {//刷新
            module.getReplyCache().saveItems(taskMark, replies);
        }
    }
}
