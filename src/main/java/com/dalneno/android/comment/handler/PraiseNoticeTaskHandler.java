package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.bean.PraiseNoticeItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.tracker.AbstractTracker;

import java.util.List;

/**
 * 赞通知列表获取任务处理(分页、刷新)
 */
public class PraiseNoticeTaskHandler extends AbstractTracker {

    public PraiseNoticeTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        List<PraiseNoticeItem> notices = (List<PraiseNoticeItem>) result.getResult();
        if (notices == null)
            return;

        APageTaskMark taskMark = (APageTaskMark) result.getMark();
        CommentModule module = (CommentModule) application.getModule(CommentModule.COMMENT_MODULE);
        if (taskMark.getTaskType() == ATaskMark.TYPE_NEXT) {//后页
            module.getPraiseNoticeCache().appendItems(taskMark, notices);
        } else {//刷新
            module.getPraiseNoticeCache().saveItems(taskMark, notices);
        }
    }
}
