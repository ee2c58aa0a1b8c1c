/*
 * Detail view for one comment, which also reports the outcome of deleting it. bindComment stores
 * the comment, its list mark and its position, then bindData fills the text, time, author, delete
 * control, praise state and reply count. Click handlers start a delete task that reports back to
 * this view, send a reply request message, or apply a praise locally and start a praise task.
 * receiveResult handles only delete results. It shows a toast and, on success, dispatches the
 * delete-success message that CommentBrowserView.onMessage answers by updating the list status.
 */
package com.dalneno.android.news.ui.browser;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.CommentPraiseInfo;
import com.dalneno.android.comment.task.mark.DeleteCommentTaskMark;
import com.dalneno.android.comment.task.mark.PraiseCommentTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.LoadingStatusToast;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 评论详情的显示界面组件
 */
public class CommentDetailView extends BaseCommentView implements TaskResultReceiver {
    @Bind(R.id.tv_comment_info)
    TextView tvCommentInfo;
    /**
     * Hides the base class field of the same name; both are bound to the same view id, so the base
     * bindDeleteButton still sets this view's visibility.
     */
    @Bind(R.id.ly_comment_bottom_toolbar_delete)
    View lyDeleteComment;

    private CommentItem comment;
    public int position = -1;
    private ATaskMark taskMark;

    public CommentDetailView(Context context) {
        super(context);
    }

    public CommentDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindComment(CommentItem comment, ATaskMark taskMark, int location) {
        this.taskMark = taskMark;
        this.comment = comment;
        this.position = location;
        this.bindData(comment);
    }

    @Override
    protected void bindData(Object data) {
        // Deleted comments show a grey placeholder text and no praise control, but still show the
        // time, user, delete and reply areas.
        this.comment = (CommentItem) data;
        if (comment.isHasBeenDeleted()) {
            tvCommentInfo.setText(R.string.comment_deleted);
            tvCommentInfo.setTextColor(getResources().getColor(R.color.common_gray2));
        } else {
            tvCommentInfo.setText(comment.getContent().trim());
            tvCommentInfo.setTextColor(getResources().getColor(R.color.common_black));
        }
        bindTime(comment);
        bindUser(comment);
        bindDeleteButton(comment);
        if (comment.isHasBeenDeleted()) {
            hidePraise();
        } else {
            bindPraise(comment);
        }
        bindReplyCount(comment.getReplyCount());
    }

    @OnClick(R.id.ly_comment_bottom_toolbar_delete)
    void delete() {
        if (comment != null) {
            DeleteCommentTaskMark mks = app.getCommentModule().getTaskMarkPool().obtainDeleteCommentMark(comment.getCommentId());
            // The delete task reports back to this view's receiveResult; the list mark and the
            // comment user are passed along with it.
            app.getCommentModule().getServiceWraper().deleteComment(this, mks, comment, taskMark, comment.getUser());
        }
        // The event is reported even when no comment is bound.
        app.onEvent(300032);
    }

    @OnClick({R.id.tv_comment_bottom_toolbar_reply, R.id.tv_comment_bottom_toolbar_reply_layout})
    void reply() {
        // Only a message is sent; the reply itself is handled by whoever receives
        // msg_comment_notify_add.
        Message msg = Message.obtain();
        msg.what = R.id.msg_comment_notify_add;
        dispatchMessage(msg);
    }

    @OnClick(R.id.tv_praise_num)
    void praise() {
        if (comment == null) {
            return;
        }
        if (comment.isHasBeenDeleted()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShortToast(app, R.string.network_not_available);
            return;
        }
        // The praise is applied locally before the task runs. For example, a count of 7 shows 8 at
        // once, and 999 becomes 1000, which shows as "999+".
        if (!comment.getPraiseInfo().isHasBeanPraised()) {
            CommentPraiseInfo info = comment.getPraiseInfo();
            if (info != null) {
                info.setPraiseCount(info.getPraiseCount() + 1);
                info.setHasBeanPraised(true);
            }
            PraiseCommentTaskMark taskMark = app.getCommentModule().getTaskMarkPool().obtainPraiseCommentMark(comment.getCommentId());
            // With a null receiver no result comes back here, so the success toast and the rebind
            // happen without waiting for the task.
            app.getCommentModule().getServiceWraper().praiseComment(null, taskMark, comment);
            LoadingStatusToast.showStatus(app.getContext(),
                    app.getString(R.string.comment_success), R.drawable.success_icon);
            bindPraise(comment);
            app.onEvent(300027);
        } else {
            ToastUtils.showShortToast(app, getResources().getString(R.string.praise_or_trample_like_tip));
        }
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException error, Object result) {
        // Only delete marks are handled; any status other than HANDLE_OVER is reported as a
        // failure toast.
        if (mark instanceof DeleteCommentTaskMark) {
            // 任务状态 0 表示已完成
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                LoadingStatusToast.showStatus(app.getContext(),
                        app.getString(R.string.comment_success), R.drawable.success_icon);
                Message msg = Message.obtain();
                msg.what = R.id.msg_comment_delete_success;
                dispatchMessage(msg);
            } else {
                LoadingStatusToast.showStatus(app.getContext(),
                        app.getString(R.string.comment_fail), R.drawable.fail_icon);
            }
        }
    }
}
