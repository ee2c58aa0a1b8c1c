package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.parser2.CommentJsonParser;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.tracker.AbstractTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 单条评论获取任务处理: 以 任务标识+评论id 为key存入CommentCache
 */
public class CacheCommentTaskHandler extends AbstractTracker {

    public CacheCommentTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    @Override
    public void handleResult(TaskResult result) {
        CommentItem item = (CommentItem) result.getResult();
        if (item == null)
            return;

        ATaskMark taskMark = result.getMark();
        item.setId(CommentJsonParser.hashTaskKey(taskMark, item.getCommentId()));
        List<CommentItem> items = new ArrayList<CommentItem>();
        items.add(item);
        CommentModule module = (CommentModule) application.getModule(CommentModule.COMMENT_MODULE);
        module.getCommentCache().saveItems(taskMark, items);
    }
}
