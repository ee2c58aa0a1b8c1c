/*
 * Renders one comment row: author name and avatar, body text, time, praise and reply counts, and
 * up to three cached replies beneath it. bindData must run before any click handler, since the
 * handlers read the commentItem it stores. A click either opens the comment screen through
 * IntentNavigator, starts a praise or delete request through the comment module's ServiceWraper,
 * or, for itemType 8, dispatches a message. The view passes itself as the TaskResultReceiver for
 * those requests, and receiveResult acts only on delete results, updating the enclosing
 * RecyclerView.
 */
package com.dalneno.android.news.ui.browser;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.CommentPraiseInfo;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.task.mark.DeleteCommentTaskMark;
import com.dalneno.android.comment.task.mark.PraiseCommentTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.ui.util.LoadingStatusToast;
import com.dalneno.android.news.ui.util.NewsTextSpans;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.glide.HeadImageTransformation;
import com.dalneno.base.android.ui.view.textview.ExpandedTextView;

public class CommentItemView extends BaseCommentView implements TaskResultReceiver {
    @Bind(R.id.iv_comment_default_pic)
    ImageView ivCommentUserPhoto;
    @Bind(R.id.tv_user_name)
    TextView tvCommentUserName;
    @Bind(R.id.tv_comment_info)
    ExpandedTextView tvCommentInfo;
    @Bind(R.id.ly_comment_bottom_toolbar_delete)
    View lyDeleteComment;
    @Bind(R.id.ly_reply_area)
    LinearLayout lyReplyArea;

    /**
     * Set by bindData and read by every click handler; it stays null until the first bind.
     */
    private CommentItem commentItem;

    /**
     * The value 8 changes behaviour throughout: no delete button, no inline replies, no praising,
     * and a row click dispatches a message instead of doing nothing.
     */
    public int itemType = -1;
    /**
     * Passed through to deleteComment together with the comment's own delete mark.
     */
    private ATaskMark taskMark;

    public CommentItemView(Context context, ATaskMark taskMark, int itemType) {
        super(context);
        // The layout is inflated without a parent and then added, so ButterKnife.bind can find its
        // ids among this view's children.
        View view = View.inflate(context, R.layout.item_comment, null);
        addView(view);
        ButterKnife.bind(this);
        this.taskMark = taskMark;
        this.itemType = itemType;
    }

    @Override
    public void bindData(Object data) {
        // Rows are recycled, so each bind has to reset every view. A null user clears the name,
        // shows the default photo and hides the delete button.
        commentItem = (CommentItem) data;
        if (commentItem.getUser() != null) {
            tvCommentUserName.setText(commentItem.getUser().getName());
            Glide.with(app).load(commentItem.getUser().getHeadImg()).centerCrop()
                    .bitmapTransform(new Transformation[]{new HeadImageTransformation(app)})
                    .placeholder(R.drawable.icon_comment_person_default_pic).
                    error(R.drawable.icon_comment_person_default_pic).
                    dontAnimate().into(ivCommentUserPhoto);

            // The delete button shows only when the author's userId equals app.getAppName() and
            // itemType is not 8.
            if (commentItem.getUser().getUserId().equals(app.getAppName()) && itemType != 8) {
                lyDeleteComment.setVisibility(VISIBLE);

            } else {
                lyDeleteComment.setVisibility(GONE);
            }
        } else {
            tvCommentUserName.setText("");
            Glide.clear(ivCommentUserPhoto);
            ivCommentUserPhoto.setImageResource(R.drawable.icon_comment_person_default_pic);
            lyDeleteComment.setVisibility(GONE);
        }
        // Praise and reply count display are handled by the inherited bindPraise and
        // bindReplyCount.
        bindPraise(commentItem);
        tvCommentInfo.setText(commentItem.getContent().trim());
        tvCommentInfo.ellipsizeAfterLayout(65, 12);
        // Tapping the body text opens the same detail screen as tapping the reply area.
        tvCommentInfo.setTextClickListener(new ExpandedTextView.TextClickListener() {
            @Override
            public void onTextClick() {
                enterCommentDetail();
            }
        });
        tvCommentTime.setText(NewsTextSpans.formatTime(app, commentItem.getTime()));

        bindReplyCount(commentItem.getReplyCount());

        // Cleared before the early return, so a recycled row never keeps reply views from a
        // previous comment.
        lyReplyArea.removeAllViews();
        if (commentItem.getReplyList().isEmpty() || itemType == 8) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        int replyIndex = 0;
        // At most three replies are shown: the loop breaks once replyIndex passes 2, and also at
        // the first id missing from the reply cache, so later ids are skipped even when they are
        // cached. With five cached ids, rows 0, 1 and 2 are added; if the second id is not cached,
        // only one row appears.
        for (Long replyId : commentItem.getReplyList()) {
            if (replyIndex > 2) {
                break;
            }

            ReplyItem replyItem = app.getCommentModule().getReplyCache().getItem(replyId.longValue());
            if (replyItem == null) {
                break;
            }

            // Each reply gets a newly inflated view; none are reused across binds.
            View replyView = View.inflate(app, R.layout.view_comment_reply, null);
            TextView itemReplyText = (TextView) replyView.findViewById(R.id.tv_reply_info);
            TextView itemReplyAll = (TextView) replyView.findViewById(R.id.tv_reply_all);

            // The builder is shared by all replies in the loop, so it is emptied first.
            sb.setLength(0);
            sb.append(replyItem.getUser() != null ? replyItem.getUser().getName() : "");
            sb.append(":");
            sb.append(replyItem.getTargetUser() != null ? "@" + replyItem.getTargetUser().getName() + "  " : "");
            // name records the prefix before the content is appended, and its length bounds the
            // styled span. For user A, target B and content " hi ", name is "A:@B  " (6 chars) and
            // info is "A:@B  hi".
            String name = sb.toString();
            sb.append(replyItem.getContent().trim());
            String info = sb.toString();

            // the user prefix (name and target) gets its own text style
            SpannableString spannableString = new SpannableString(info);
            spannableString.setSpan(new TextAppearanceSpan(app, R.style.CommentUserStyle),
                    0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            itemReplyText.setText(spannableString);

            // Only the third reply row carries the view-all link, so the link appears only when
            // three cached replies are shown.
            if (replyIndex == 2) {
                itemReplyAll.setVisibility(VISIBLE);
                itemReplyAll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterCommentDetail();
                    }
                });
            } else {
                itemReplyAll.setVisibility(GONE);

            }
            // Inserting at replyIndex is the same as appending, since the area was emptied and
            // rows are added in order.
            lyReplyArea.addView(replyView, replyIndex);
            replyIndex++;
        }
    }

    @OnClick(R.id.ly_comment_item)
    void lyCommentItem() {
        // Rows of any other type ignore this click; for them, the body text and reply area open
        // the detail screen.
        if (itemType == 8) {
            Message message = Message.obtain();
            message.what = R.id.msg_comment_item_click;
            dispatchMessage(message);
        }
    }

    @OnClick(R.id.ly_reply_area)
    void enterCommentDetail() {
        // Differs from itemReplyFlag only in passing false as the second argument.
        IntentNavigator.openComment(commentItem, false, 0);
    }

    @OnClick(R.id.tv_praise_num)
    void praise() {
        // Checks run in order: itemType 8 and an unbound row return silently, then an offline
        // device gets a toast before any state changes.
        if(itemType==8){
            return;
        }
        if (commentItem == null) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(app, R.string.network_not_available);
            return;
        }
        // The praise is applied locally before the request is sent: the count goes up by one, the
        // flag is set, a success status is shown and bindPraise redraws, without waiting for
        // receiveResult, which ignores praise results. A count of 4, for example, shows 5 at once.
        if (!commentItem.getPraiseInfo().isHasBeanPraised()) {
            CommentPraiseInfo commentPraiseInfo = commentItem.getPraiseInfo();
            if (commentPraiseInfo != null) {
                commentPraiseInfo.setPraiseCount(commentPraiseInfo.getPraiseCount() + 1);
                commentPraiseInfo.setHasBeanPraised(true);
            }
            PraiseCommentTaskMark praiseMark = app.getCommentModule().getTaskMarkPool().obtainPraiseCommentMark(commentItem.getCommentId());
            app.getCommentModule().getServiceWraper().praiseComment(this, praiseMark, commentItem);
            LoadingStatusToast.showStatus(app.getContext(), app.getString(R.string.comment_success), R.drawable.success_icon);
            bindPraise(commentItem);
        } else {
            // An already praised comment only shows a tip; no request is sent.
            ToastUtils.showShortToast(app, getResources().getString(R.string.praise_or_trample_like_tip));
        }
        // Logged whether or not a praise request was sent, but not on the early returns above.
        app.onEvent(300027);
    }

    @OnClick(R.id.ly_comment_bottom_toolbar_delete)
    void delete() {
        if (commentItem != null) {
            // The mark is obtained for the comment id; this view receives the outcome in
            // receiveResult.
            DeleteCommentTaskMark deleteMark = app.getCommentModule().getTaskMarkPool().obtainDeleteCommentMark(commentItem.getCommentId());
            app.getCommentModule().getServiceWraper().deleteComment(this, deleteMark,
                    commentItem, taskMark, commentItem.getUser());
        }
        // Logged even when no comment is bound and nothing was sent.
        app.onEvent(300032);
    }

    @OnClick({R.id.tv_comment_bottom_toolbar_reply, R.id.tv_comment_bottom_toolbar_reply_layout})
    void itemReplyFlag() {
        IntentNavigator.openComment(commentItem, true, 0);
    }

    @Override
    public void receiveResult(ATaskMark aTaskMark, ActionException e, Object o) {
        // Only delete results are handled; any other mark, such as a praise mark, gets no
        // reaction.
        if (aTaskMark instanceof DeleteCommentTaskMark) {
            if (aTaskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                LoadingStatusToast.showStatus(app.getContext(), app.getString(R.string.comment_success), R.drawable.success_icon);
                RecyclerView recyclerView = findRecyclerView();
                if (recyclerView != null) {
                    // The removal is announced at this row's adapter position; the
                    // notifyDataSetChanged that follows then redraws every row.
                    recyclerView.getAdapter().notifyItemRemoved(getViewHolder().getAdapterPosition());
                    recyclerView.getAdapter().notifyDataSetChanged();
                    Message message = Message.obtain();
                    message.what = R.id.msg_comment_delete_success;
                    // Sent only when an enclosing RecyclerView is found;
                    // ReplyBrowserView.onMessage answers this id with updateLoadState.
                    dispatchMessage(message);
                }
            } else {
                // Any other task status shows the failure status.
                LoadingStatusToast.showStatus(app.getContext(), app.getString(R.string.comment_fail), R.drawable.fail_icon);
            }
        }

    }
}
