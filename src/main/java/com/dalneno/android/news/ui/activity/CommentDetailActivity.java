/*
 * Shows one comment with its replies and lets the user reply to it. onCreate reads the comment id
 * from the launch Uri and tries the comment cache. On a hit it shows the replies and the comment
 * at once; on a miss it asks the comment service to fetch the item, and receiveResult reads the
 * cache again when that task mark finishes. App messages keep the reply title and list in step
 * with posts and deletes. A downward drag that starts with the reply list at its top closes the
 * screen.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.parser2.CommentJsonParser;
import com.dalneno.android.comment.task.mark.GetCommentItemTaskMark;
import com.dalneno.android.comment.task.mark.GetCommentListTaskMark;
import com.dalneno.android.comment.task.mark.GetReplyListTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.onboarding.CommentSubmitter;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.android.news.ui.browser.CommentDetailView;
import com.dalneno.android.news.ui.browser.ReplyBrowserView;
import com.dalneno.android.news.ui.dialog.CommentInputDialog;
import com.dalneno.android.news.ui.view.browser.LoadingStateHelper;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.AActivity;

/**
 * 评论详情页
 */
public class CommentDetailActivity extends BaseActivity implements TaskResultReceiver {

    /**
     * Null until the cache holds the comment. showComment and showReplies need it set;
     * showReplyDialog returns early without it.
     */
    private CommentItem comment;

    private long targetId;
    private long newsItemId;
    /**
     * The reply being answered, if the launcher passed one. It is cleared after the first dialog,
     * so later dialogs reply to the comment itself.
     */
    private ReplyItem replyTo;
    /**
     * When true, showComment opens the reply dialog as soon as the comment is bound.
     */
    private boolean showKeyboard;

    /**
     * Task mark for fetching this comment. receiveResult matches results against it, and the cache
     * key is a hash of it with targetId.
     */
    private GetCommentItemTaskMark commentItemMark;
    @Bind(R.id.share_and_favourites)
    View commonDetailBottomBar;
    @Bind(R.id.head_layout)
    View headLayout;
    @Bind(R.id.back)
    ImageButton ibBack;
    @Bind(R.id.comment_detail_layout)
    CommentDetailView commentDetailLayout;
    @Bind(R.id.reply_browser_view)
    ReplyBrowserView replyBrowserView;
    @Bind(R.id.toolbar_title)
    Button toolbarTitle;
    @Bind(R.id.contentPanel)
    ViewGroup contentPanelLayout;
    @Bind(R.id.et_detail_bottom_bar_input)
    TextView etInput;
    @Bind(R.id.reply_title)
    View replyTitle;

    /**
     * Drag-to-close state kept by dispatchTouchEvent across the events of one gesture.
     */
    private boolean canDismiss;
    private boolean isDragging;
    private int lastTouchY;
    private ViewConfiguration viewConfig;

    private LoadingStateHelper stateView;
    /**
     * Set from the launch extras (-1 if absent) and passed on to the comment view.
     */
    public int originCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        ButterKnife.bind(this);
        // initViewHelpers must come first: setupViews attaches stateView.
        initViewHelpers();
        readIntent();
        setupViews();

        // readIntent has already tried the cache, so a hit shows the content without any network
        // call.
        if (comment != null) {
            showReplies();
            showComment();
        } else {
            fetchComment();
        }
    }

    private void initViewHelpers() {
        viewConfig = ViewConfiguration.get(this);
        stateView = new LoadingStateHelper();
    }

    /**
     * Without a data Uri, targetId stays 0, but the task mark lookup and cache lookup still run
     * for id 0.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            targetId = ContentUris.parseId(intent.getData());
            newsItemId = intent.getLongExtra("newsItemId", -1);
            showKeyboard = intent.getBooleanExtra("showKeyboard", false);
            replyTo = (ReplyItem) getIntent().getSerializableExtra("replyItem");
            originCode = intent.getIntExtra("originCode", -1);
        }
        commentItemMark = app.getCommentModule().getTaskMarkPool().obtainCommentItemMark(targetId);
        loadCommentCache();
    }

    private void loadCommentCache() {
        // The cache is keyed by a hash of the task mark and the target id, not the raw id, so
        // every lookup must use the same mark.
        long cacheKey = CommentJsonParser.hashTaskKey(commentItemMark, targetId);
        comment = app.getCommentModule().getCommentCache().getItem(cacheKey);
    }

    /**
     * Puts the comment layout into commentDetailLayout, binds that view's own fields, then hands
     * it the comment, the comment-list mark for the comment's object, and originCode.
     */
    private void showComment() {

        GetCommentListTaskMark replyListCarrier = app.getCommentModule().getTaskMarkPool().obtainCommentListMark(comment.getObjectId());

        commentDetailLayout.inflateLayout(R.layout.view_comment_detial);
        // This must follow inflateLayout, so the inflated children exist when the view's fields
        // are bound.
        ButterKnife.bind(commentDetailLayout);
        commentDetailLayout.bindComment(comment, replyListCarrier, originCode);

        if (showKeyboard) {
            showReplyDialog();
        }
    }

    private void setupViews() {
        toolbarTitle.setText(R.string.comment_detail_title);
        ibBack.setImageResource(R.drawable.reply_close);

        // Tapping the state view, for example on its error screen, retries fetchComment.
        stateView.attach(contentPanelLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchComment();
            }
        });
    }

    /**
     * With no network it shows an error at once and starts no fetch. Otherwise it resets the state
     * view and requests the item; the result arrives in receiveResult.
     */
    private void fetchComment() {
        if (NetworkUtils.isNetworkAvailable()) {
            stateView.resetState();
            app.getCommentModule().getServiceWraper().fetchCommentItem(this, commentItemMark, newsItemId, targetId);
        } else {
            stateView.showError(new ActionException(8, ""));
        }
    }

    private void showReplies() {
        replyBrowserView.bindReplies(comment, 3, -1);
        replyBrowserView.addHeaderView(headLayout); // 将标题移到顶部
        // The reply title shows only when the adapter already holds at least one reply.
        if (replyBrowserView.getDataAdapter().getItemCount() == 0) {
            replyTitle.setVisibility(View.GONE);
        } else {
            replyTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);

        switch (msg.what) {
            case R.id.msg_comment_reply_success:
            case R.id.msg_comment_reply_delete_success:
                // Title visibility is set from the adapter count as it stands before
                // replyBrowserView handles the message.
                if (replyBrowserView.getDataAdapter().getItemCount() == 0) {
                    replyTitle.setVisibility(View.GONE);
                } else {
                    replyTitle.setVisibility(View.VISIBLE);
                }
                if (replyBrowserView != null) {
                    replyBrowserView.onMessage(msg);
                }
                break;
            case R.id.msg_comment_notify_add:
                // 回复统计
                app.onEvent(300028);
                showReplyDialog();
                break;
            case R.id.msg_comment_delete_success:
                // Deleting the comment itself closes this screen.
                finish();
                break;
            case R.id.msg_comment_show_content:
                replyTitle.setVisibility(View.VISIBLE);
                break;
            case R.id.msg_comment_empty:
                replyTitle.setVisibility(View.GONE);
                break;
            case R.id.msg_comment_close_comment_detail:
                finish();
                break;
        }
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @OnClick(R.id.et_detail_bottom_bar_input)
    public void submitReply() {
        // 回复统计
        app.onEvent(300028);
        showReplyDialog();
    }

    private void showReplyDialog() {
        // With no comment loaded yet, or no comment author, no dialog opens.
        if (comment == null || comment.getUser() == null) {
            return;
        }

        // The submitter posts under the comment's object and comment id; the reply id is 0L when
        // answering the comment itself rather than a reply.
        GetReplyListTaskMark replyListCarrier = app.getCommentModule().getTaskMarkPool().obtainReplyListMark(comment.getCommentId());
        CommentSubmitter submitter = new CommentSubmitter(app, 1, comment.getObjectId(),
                comment.getCommentId(), replyTo == null ? 0L : replyTo.getReplyId(), replyListCarrier);

        CommentInputDialog dialog = new CommentInputDialog();
        // The hint is the default reply hint, or "@" plus the author's name when answering a
        // reply.
        dialog.setParams(etInput, replyTo == null ? getString(R.string.comment_reply_hit) :
                "@" + replyTo.getUser().getName(), submitter);

        // The dialog is shown on the activity returned by app.getContext(), not on this one. If
        // that is null, no dialog appears, but replyTo is still cleared.
        AActivity activity = (AActivity) app.getContext();
        if (activity != null) {
            dialog.show(activity.getSupportFragmentManager(), "");
        }
        replyTo = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Uses slide_bottom_exit as the exit animation and no enter animation.
        overridePendingTransition(0, R.anim.slide_bottom_exit);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException ex, Object description) {

        // Results for any other task mark are ignored.
        if (taskMark.equals(commentItemMark)) {
            // On success the cache is read again. If the comment is still missing, the screen
            // closes; otherwise content is shown the same way as a cache hit in onCreate.
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                loadCommentCache();
                if (comment != null) {
                    stateView.showContent();
                    showReplies();
                    showComment();
                } else {
                    finish();
                }

            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                // On error the state view shows an error, and tapping it retries the fetch.
                stateView.showError(new Exception());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                RecyclerView recyclerView =
                        (RecyclerView) replyBrowserView.findViewById(R.id.recycler_view);
                if (recyclerView != null) {
                    if (!ViewCompat.canScrollVertically(recyclerView, -1)) {
                        canDismiss = true;
                    }
                } else {
                    canDismiss = true;
                }
                isDragging = false;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (lastTouchY > event.getY()) {
                    canDismiss = false;
                }
                // 拖拽距离超过阈值，判定当前触发传动
                if (!isDragging && Math.abs(lastTouchY - event.getY()) > viewConfig.getScaledTouchSlop()) {
                    isDragging = true;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (canDismiss && isDragging) {
                    finish();
                }
            }
            break;
        }

        // Updated after every event, so each move is compared with the previous event, not with
        // where the gesture started.
        lastTouchY = (int) event.getY();
        // The event is always passed on, so the list still scrolls during the gesture.
        return super.dispatchTouchEvent(event);
    }
}
