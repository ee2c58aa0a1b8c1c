package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.parser2.CommentJsonParser;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.tracker.AbstractTracker;

/**
 * 提交评论任务处理: 新评论插入缓存列表的头部, 评论数加一 (评论数未缓存时留给下次从服务器获取)
 */
public class CreateCommentTaskHandler extends AbstractTracker {

    private ATaskMark cacheTaskMark;

    public CreateCommentTaskHandler(AMApplication app, ATaskMark cacheTaskMark, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
        this.cacheTaskMark = cacheTaskMark;
    }

    @Override
    public void handleResult(TaskResult result) {
        CommentItem item = (CommentItem) result.getResult();
        if (item == null)
            return;

        CommentModule module = (CommentModule) application.getModule(CommentModule.COMMENT_MODULE);
        if (cacheTaskMark != null) {
            item.setId(CommentJsonParser.hashTaskKey(cacheTaskMark, item.getCommentId()));
            module.getCommentCache().insertItem(cacheTaskMark, 0, item);
        }
        if (module.getRawCache().hasCounter(item.getObjectId()))
            module.getRawCache().incrementCounter(item.getObjectId());
    }
}
