package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.parser2.CommentJsonParser;
import com.dalneno.android.comment.task.CommentTaskMarkCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.tracker.AbstractTracker;

/**
 * 提交回复任务处理: 新回复加入回复缓存, 所属评论的回复数和回复列表同步更新
 */
public class CreateReplyTaskHandler extends AbstractTracker {

    private ATaskMark cacheTaskMark;

    public CreateReplyTaskHandler(AMApplication app, TaskResultReceiver resultReceiver, ATaskMark cacheTaskMark) {
        super(app, resultReceiver);
        this.cacheTaskMark = cacheTaskMark;
    }

    @Override
    public void handleResult(TaskResult result) {
        ReplyItem item = (ReplyItem) result.getResult();
        if (item == null)
            return;

        CommentModule module = (CommentModule) application.getModule(CommentModule.COMMENT_MODULE);
        item.setId(item.getReplyId());
        if (cacheTaskMark != null) {
            module.getReplyCache().insertItem(cacheTaskMark, 0, item);
        }

        //评论列表和评论详情中缓存的所属评论
        CommentTaskMarkCache marks = module.getTaskMarkPool();
        updateComment(module.getCommentCache().getItem(CommentJsonParser.hashTaskKey(
                marks.obtainCommentListMark(item.getObjectId()), item.getCommentId())), item);
        updateComment(module.getCommentCache().getItem(CommentJsonParser.hashTaskKey(
                marks.obtainCommentItemMark(item.getCommentId()), item.getCommentId())), item);
    }

    private void updateComment(CommentItem comment, ReplyItem item) {
        if (comment == null)
            return;
        comment.setReplyCount(comment.getReplyCount() + 1);
        comment.getReplyList().add(item.getId());
    }
}
