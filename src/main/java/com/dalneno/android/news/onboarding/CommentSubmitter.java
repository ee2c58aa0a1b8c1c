/*
 * Submits a comment or a reply for one target and keeps its draft text in the comment module's raw
 * cache. targetType 0 is a comment on objectId. targetType 1 is a reply, keyed by commentId when
 * targetReplyId is not positive and by targetReplyId otherwise; any other type reads and writes no
 * draft. When no real user is logged in, submit saves the draft, opens login and registers a
 * LoginRetryHandler that resubmits the pending text after a login-success message. receiveResult
 * shows a toast, broadcasts success or failure, and on failure writes the pending text back as a
 * draft.
 */
package com.dalneno.android.news.onboarding;

import android.os.Message;
import android.text.TextUtils;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.busybox.presenter.base.CommonInfoPresenter;
import com.dalneno.android.comment.CommentModule;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.task.mark.SubmitCommentTaskMark;
import com.dalneno.android.comment.task.mark.SubmitReplyTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.ui.util.LoadingStatusToast;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.BaseHandler;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 评论提交操作
 */
public class CommentSubmitter extends CommonInfoPresenter implements TaskResultReceiver {

    private AMApplication app;
    private int targetType;
    private long objectId;
    private long commentId;
    private long targetReplyId;
    private CommentModule commentModule;
    private String pendingContent;
    private ATaskMark taskMark;
    /**
     * At most one is registered with the app at a time: it is replaced on each submit without a
     * logged-in user, and removed after a real submission or by clear.
     */
    LoginRetryHandler loginRetryHandler;

    public CommentSubmitter(AMApplication app, int targetType, long objectId, long commentId, long targetReplyId, ATaskMark mark) {
        this.targetType = targetType;
        this.objectId = objectId;
        this.commentId = commentId;
        this.targetReplyId = targetReplyId;
        this.app = app;
        this.taskMark = mark;
        // Looked up and cast by module name, so the application must hold a CommentModule under
        // this key.
        this.commentModule = (CommentModule) this.app.getModule("comment_module");
    }

    /**
     * 读取缓存的草稿内容
     * targetType 为 0 时按 objectId 读取评论草稿；
     * 为 1 时，targetReplyId 不大于 0 按 commentId 读取，否则按 targetReplyId 读取回复草稿
     *
     * @return
     */
    public String loadContent() {
        switch (targetType) {
            case 0:
                return commentModule.getRawCache().getCommentText(objectId);
            case 1:
                if (targetReplyId <= 0) {
                    return commentModule.getRawCache().getReplyText(commentId);
                } else {
                    return commentModule.getRawCache().getNoticeText(targetReplyId);
                }
        }
        // Reached for any targetType other than 0 or 1.
        return null;
    }

    public void saveContent(String content) {
        switch (targetType) {
            case 0:
                commentModule.getRawCache().putCommentText(objectId, content);
                break;
            case 1:
                if (targetReplyId <= 0) {
                    commentModule.getRawCache().putReplyText(commentId, content);
                } else {
                    commentModule.getRawCache().putNoticeText(targetReplyId, content);
                }
                break;
        }

    }

    /**
     * 提交评论
     *
     * @param content
     * @return
     */
    public boolean submit(String content) {
        // A device-only account counts as not logged in.
        AuthUser users = ((AuthModule) app.getModule("auth_module")).getAuthCache().getUser();
        pendingContent = content;
        if (users == null || users.isOnlyDevice()) {
            IntentNavigator.openLogin(1);
            // Unregistering the previous handler first keeps repeated taps from stacking several
            // retry handlers that would each resubmit.
            if (loginRetryHandler != null) {
                app.unregisterHandler(loginRetryHandler);
            }
            loginRetryHandler = new LoginRetryHandler();
            // The draft is cached before login so that loadContent can return it later.
            saveContent(content);
            app.registerHandler(loginRetryHandler);
            return false;
        }

        switch (targetType) {
            case 0:
                CommentItem item = new CommentItem();
                item.setContent(content);
                item.setObjectId(objectId);
                // The pooled submit mark routes the result back to receiveResult. The
                // constructor's mark is passed as an extra argument: before the user for comments,
                // after the item for replies.
                commentModule.getServiceWraper().submitComment(
                        this,
                        commentModule.getTaskMarkPool().obtainSubmitCommentMark(),
                        taskMark,
                        users,
                        item);
                break;
            case 1:
                ReplyItem replyItem = new ReplyItem();
                replyItem.setContent(content);
                replyItem.setObjectId(objectId);
                replyItem.setCommentId(commentId);
                replyItem.setTargetReplyId(targetReplyId);
                commentModule.getServiceWraper().submitReply(
                        this,
                        commentModule.getTaskMarkPool().obtainSubmitReplyMark(),
                        replyItem,
                        taskMark,
                        users);
                break;
        }
        // Once a real submission is posted the retry handler is no longer needed; when the handler
        // itself called submit, it is unregistered here.
        if (loginRetryHandler != null) {
            app.unregisterHandler(loginRetryHandler);
            loginRetryHandler = null;
        }
        return true;
    }

    public void clear() {
        pendingContent = null;
        if (loginRetryHandler != null) {
            app.unregisterHandler(loginRetryHandler);
            loginRetryHandler = null;
        }
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException e, Object resultObj) {
        // Without a context the result is dropped entirely, including the draft restore.
        if (app.getContext() == null) {
            return;
        }
        if (mark instanceof SubmitCommentTaskMark) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                LoadingStatusToast.showStatus(app.getContext(), app.getString(R.string.comment_success), R.drawable.success_icon);
                app.sendEmptyMessage(R.id.msg_comment_comment_success);
            } else {
                LoadingStatusToast.showStatus(app.getContext(), app.getString(R.string.comment_fail), R.drawable.fail_icon);
                // On failure the text is restored as a draft; pendingContent is cleared in both
                // branches.
                saveContent(pendingContent);
                app.sendEmptyMessage(R.id.msg_comment_comment_fail);
            }
            pendingContent = null;
        } else if (mark instanceof SubmitReplyTaskMark) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                LoadingStatusToast.showStatus(app.getContext(), app.getString(R.string.comment_success), R.drawable.success_icon);
                app.sendEmptyMessage(R.id.msg_comment_reply_success);
            } else {
                LoadingStatusToast.showStatus(app.getContext(), app.getString(R.string.comment_fail), R.drawable.fail_icon);
                saveContent(pendingContent);
                app.sendEmptyMessage(R.id.msg_comment_reply_fail);
            }
            pendingContent = null;
        }
    }

    public class LoginRetryHandler extends BaseHandler {
        @Override
        public void handleMessage(Message msg) {
            // Acts only on login success while text is pending, so after clear() empties
            // pendingContent a late message resubmits nothing.
            if (msg.what == R.id.auth_msg_login_success && !TextUtils.isEmpty(pendingContent)) {
                submit(pendingContent);
            }
        }
    }

}
