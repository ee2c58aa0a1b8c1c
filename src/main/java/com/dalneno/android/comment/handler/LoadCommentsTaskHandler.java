package com.dalneno.android.comment.handler;

import android.util.Pair;

import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.parser2.CommentJsonParser;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.tracker.AbstractTracker;

import java.util.List;

/**
 * 评论列表获取任务处理: 评论存入CommentCache, 附带的回复存入ReplyCache
 */
public class LoadCommentsTaskHandler extends AbstractTracker {

    public LoadCommentsTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        Pair<List<CommentItem>, List<ReplyItem>> pair = (Pair<List<CommentItem>, List<ReplyItem>>) result.getResult();
        if (pair == null)
            return;

        APageTaskMark taskMark = (APageTaskMark) result.getMark();
        CommentModule module = (CommentModule) application.getModule(CommentModule.COMMENT_MODULE);

        //评论的缓存key
        for (CommentItem item : pair.first) {
            item.setId(CommentJsonParser.hashTaskKey(taskMark, item.getCommentId()));
        }

        //保存到缓存类
        if (taskMark.getTaskType() == ATaskMark.TYPE_NEXT) {//后页
            module.getCommentCache().appendItems(taskMark, pair.first);
            module.getReplyCache().appendItems(taskMark, pair.second);
        } else {//刷新
            module.getCommentCache().saveItems(taskMark, pair.first);
            module.getReplyCache().saveItems(taskMark, pair.second);
        }
    }
}
