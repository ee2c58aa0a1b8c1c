package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.task.mark.DeleteReplyTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 删除回复任务处理: 从回复缓存列表中移除回复
 */
public class DeleteReplyTaskHandler extends DeleteCommentTaskHandler {

    public DeleteReplyTaskHandler(AMApplication app, TaskResultReceiver resultReceiver, ATaskMark cacheTaskMark) {
        super(app, resultReceiver, cacheTaskMark);
    }

    @Override
    void remove(CommentModule module, ATaskMark mark) {
        ReplyItem item = module.getReplyCache().getItem(((DeleteReplyTaskMark) mark).getReplyId());
        if (item != null) {
            module.getReplyCache().removeItem(cacheTaskMark, item);
        }
    }
}
