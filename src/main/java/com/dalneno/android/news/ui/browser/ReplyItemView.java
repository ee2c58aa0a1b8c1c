/*
 * Shows one reply as a list row. Its click handlers reply to the reply, delete it, or praise it.
 * bindData keeps the bound ReplyItem in replyItem, and every handler acts on that field, so a row
 * must be bound before its clicks matter. The view also receives the delete and praise task
 * results. receiveResult reacts only to delete results: it shows a status toast and, on success,
 * refreshes the enclosing RecyclerView and dispatches a reply-deleted message.
 */
package com.dalneno.android.news.ui.browser;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.comment.bean.CommentPraiseInfo;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.task.mark.DeleteReplyTaskMark;
import com.dalneno.android.comment.task.mark.GetReplyListTaskMark;
import com.dalneno.android.comment.task.mark.PraiseReplyTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.onboarding.CommentSubmitter;
import com.dalneno.android.news.ui.dialog.CommentInputDialog;
import com.dalneno.android.news.ui.util.LoadingStatusToast;
import com.dalneno.android.news.ui.util.NewsTextSpans;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.AActivity;
import com.dalneno.base.android.ui.view.textview.ExpandedTextView;

public class ReplyItemView extends BaseCommentView implements TaskResultReceiver {

    /**
     * This is the reply list's task mark, given by whoever creates the row. delete hands it to the
     * service together with the reply.
     */
    private ATaskMark taskMark;
    private ReplyItem replyItem;

    @Bind(R.id.tv_comment_info)
    ExpandedTextView tvCommentInfo;

    /**
     * Starts at -1 and takes the value passed to the constructor.
     */
    public int position = -1;

    public ReplyItemView(Context context, ATaskMark taskMark, int position) {
        super(context);
        addView(View.inflate(context, R.layout.item_reply, null));
        // Binding runs after the inflated layout has been added as a child, so the @Bind lookups
        // find its views.
        ButterKnife.bind(this);
        this.taskMark = taskMark;
        this.position = position;
    }

    @Override
    public void bindData(Object data) {
        replyItem = (ReplyItem) data;
        bindTime(replyItem);
        bindContent(replyItem, tvCommentInfo);
        tvCommentInfo.ellipsizeAfterLayout(65, 12);
        tvCommentTime.setText(NewsTextSpans.formatTime(app, replyItem.getTime()));
        bindUser(replyItem);
        bindDeleteButton(replyItem);
        bindPraise(replyItem);
        // A reply row always shows a reply count of zero.
        bindReplyCount(0);
    }

    @OnClick(R.id.ly_comment_item)
    void lyCommentItem() {
        AuthUser user = replyItem.getUser();
        // A reply with no user opens no dialog, because the "@" prefix needs the user's name.
        if (user == null) {
            return;
        }

        // The submitter gets type 1, the object, comment and reply ids, and the reply-list mark of
        // the parent comment, obtained from the shared mark pool.
        GetReplyListTaskMark mark = app.getCommentModule().getTaskMarkPool().obtainReplyListMark(replyItem.getCommentId());
        CommentSubmitter submitter = new CommentSubmitter(app,
                1,
                replyItem.getObjectId(), replyItem.getCommentId(),
                replyItem.getReplyId(), mark);

        CommentInputDialog dialog = new CommentInputDialog();
        // The dialog is given the comment text view, the "@name" string and the submitter.
        dialog.setParams(tvCommentInfo, "@" + user.getName(), submitter);
        // The app context is cast to AActivity. The dialog is only shown when that activity is not
        // null.
        AActivity activity = (AActivity) app.getContext();
        if (activity != null) {
            dialog.show(activity.getSupportFragmentManager(), "");
        }
    }

    @OnClick(R.id.ly_comment_bottom_toolbar_delete)
    void delete() {
        if (replyItem != null) {
            // This view is the receiver, so the delete outcome comes back through receiveResult
            // below.
            DeleteReplyTaskMark mark = app.getCommentModule().getTaskMarkPool().obtainDeleteReplyMark(replyItem.getReplyId());
            app.getCommentModule().getServiceWraper().deleteReply(this, mark, this.replyItem, this.taskMark, replyItem.getUser());
        }
        // The event is logged even when no reply is bound.
        app.onEvent(300032);
    }

    @OnClick(R.id.tv_praise_num)
    void praise() {
        if (replyItem == null) {
            return;
        }
        // When there is no network, the method returns before the count changes, so the local
        // number never runs ahead of a request that was never sent.
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
        if (!isNetworkAvailable) {
            ToastUtils.showShortToast(app, R.string.network_not_available);
            return;
        }

        // A reply already praised only shows the tip toast and sends no request.
        if (!replyItem.getPraiseInfo().isHasBeanPraised()) {
            CommentPraiseInfo praiseInfo = replyItem.getPraiseInfo();
            if (praiseInfo != null) {
                // The count goes up locally before the request is sent. For example, 4 becomes 5
                // and the flag is set, so a second tap takes the tip branch.
                praiseInfo.setPraiseCount(praiseInfo.getPraiseCount() + 1);
                praiseInfo.setHasBeanPraised(true);
            }
            PraiseReplyTaskMark mark = app.getCommentModule().getTaskMarkPool()
                    .obtainPraiseReplyMark(replyItem.getReplyId());
            app.getCommentModule().getServiceWraper().praiseReply(this, mark, replyItem);
            // The success toast shows as soon as the request is sent, because receiveResult does
            // not handle praise marks.
            LoadingStatusToast.showStatus(app.getContext(), app.getString(R.string.comment_success), R.drawable.success_icon);
            bindPraise(replyItem);
        } else {
            ToastUtils.showShortToast(app, getResources().getString(R.string.praise_or_trample_like_tip));
        }
        //注册大数据事件
        app.onEvent(300027);
    }

    @OnClick(R.id.tv_comment_bottom_toolbar_reply)
    void itemReplyFlag() {
        lyCommentItem();
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException e, Object result) {
        // Results with any other mark type, including praise, are ignored here.
        if (mark instanceof DeleteReplyTaskMark) {
            // status 0 means the delete succeeded
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                LoadingStatusToast.showStatus(
                        app.getContext(),
                        app.getString(R.string.comment_success),
                        R.drawable.success_icon);
                // When the row is not inside a RecyclerView, only the toast appears, with no list
                // refresh and no message.
                RecyclerView rv = findRecyclerView();
                if (rv != null) {
                    rv.getAdapter().notifyDataSetChanged();
                    // Message.obtain takes a message from the platform pool instead of allocating
                    // a new one.
                    Message message = Message.obtain();
                    message.what = R.id.msg_comment_reply_delete_success;
                    dispatchMessage(message);
                }
            } else {
                LoadingStatusToast.showStatus(
                        app.getContext(),
                        app.getString(R.string.comment_fail),
                        R.drawable.fail_icon);
            }
        }
    }
}
