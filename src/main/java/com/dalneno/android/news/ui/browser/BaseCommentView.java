/*
 * Abstract list-item view that holds the bind helpers shared by comment rows. Subclasses call
 * these from their own bindData. The helpers fill in the time, the author's name and round avatar,
 * the praise count and selected state, the delete control's visibility, the body text with an
 * optional styled "@name" reply prefix, and the reply-count area. The view fields are filled by
 * the matching ViewBinder from the row's layout.
 */
package com.dalneno.android.news.ui.browser;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.comment.bean.BaseComment;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.item.AItemView;
import com.dalneno.android.news.ui.util.NewsTextSpans;
import com.dalneno.base.android.ui.glide.GlideBitmapCircleTransform;

public abstract class BaseCommentView extends AItemView {
    @Bind(R.id.iv_comment_default_pic)
    ImageView ivCommentUserPhoto;
    @Bind(R.id.tv_user_name)
    TextView tvCommentUserName;
    @Bind(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @Bind(R.id.tv_comment_bottom_toolbar_time)
    TextView tvCommentTime;
    @Bind(R.id.ly_comment_bottom_toolbar_delete)
    View lyDeleteComment;
    @Bind(R.id.tv_comment_bottom_toolbar_reply)
    TextView tvReplyFlag;
    @Bind(R.id.tv_comment_bottom_toolbar_reply_layout)
    ViewGroup tvReplyLayout;
    @Bind(R.id.tv_comment_bottom_toolbar_reply_count)
    TextView tvReplyFlagCount;

    public BaseCommentView(Context context) {
        super(context);
    }

    public BaseCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void bindTime(BaseComment comment) {
        tvCommentTime.setText(NewsTextSpans.formatTime(app, comment.getTime()));
    }

    /**
     * 点赞信息数据绑定
     */
    protected void bindPraise(BaseComment comment) {
        // Returns early when the layout had no praise view bound.
        if (tvPraiseNum == null) {
            return;
        }
        // getPraiseInfo is dereferenced directly here, so a comment bound through this method must
        // carry praise info; the selected state marks whether the user has already praised it.
        if (comment.getPraiseInfo().isHasBeanPraised()) {
            tvPraiseNum.setSelected(true);
        } else {
            tvPraiseNum.setSelected(false);
        }
        int praiseCount = comment.getPraiseInfo().getPraiseCount();
        tvPraiseNum.setText(formatCount(praiseCount));
    }

    /**
     * 隐藏点赞按钮
     */
    protected void hidePraise() {
        tvPraiseNum.setVisibility(View.GONE);
    }

    /**
     * Caps the text for counts over 999 and shows nothing for zero or negative values. For
     * example, 1500 gives "999+", 0 or -3 gives "", and 42 gives "42".
     */
    protected String formatCount(int count) {
        StringBuilder sb = new StringBuilder();
        if (count > 999) {
            sb.append("999+");
        } else if (count <= 0) {
            sb.append("");
        } else {
            sb.append(Integer.toString(count));
        }
        return sb.toString();
    }

    /**
     * 绑定用户删除操作
     */
    protected void bindDeleteButton(BaseComment comment) {
        // Deleted comments never show the delete control.
        if (comment.isHasBeenDeleted()) {
            lyDeleteComment.setVisibility(GONE);
            return;
        }
        AuthUser user = comment.getUser();
        // With no user the delete view is hidden.
        if (user == null) {
            lyDeleteComment.setVisibility(GONE);
            return;
        }
        // The control is shown only when the comment user's id equals app.getAppName(); getUserId
        // must be non-null, since equals is called on it.
        if (user.getUserId().equals(app.getAppName())) {
            lyDeleteComment.setVisibility(VISIBLE);
        } else {
            lyDeleteComment.setVisibility(GONE);
        }
    }

    protected void bindUser(BaseComment comment) {
        // A deleted comment shows the default picture and the deleted-user label, whatever user it
        // still carries.
        if (comment.isHasBeenDeleted()) {
            ivCommentUserPhoto.setImageResource(R.drawable.icon_comment_person_default_pic);
            tvCommentUserName.setText(R.string.comment_user_deleted);
            return;
        }
        AuthUser user = comment.getUser();
        if (user == null) {
            tvCommentUserName.setText("");
            // Clearing Glide first cancels any pending avatar request on this recycled view, so an
            // earlier user's image cannot land after the default picture is set.
            Glide.clear(ivCommentUserPhoto);
            ivCommentUserPhoto.setImageResource(R.drawable.icon_comment_person_default_pic);
            return;
        }
        tvCommentUserName.setText(user.getName());
        // The avatar is center-cropped and then cut to a circle; the default picture stands in
        // both while loading and on failure, and dontAnimate stops the fade when a row is rebound.
        Glide.with(app)
                .load(user.getHeadImg())
                .centerCrop()
                .bitmapTransform(new Transformation[]{new GlideBitmapCircleTransform(app)}).placeholder(R.drawable.icon_comment_person_default_pic)
                .error(R.drawable.icon_comment_person_default_pic)
                .dontAnimate()
                .into(ivCommentUserPhoto);

    }


    /**
     * 绑定评论的内容，包括回复和正文
     */
    protected void bindContent(BaseComment comment, TextView textView) {
        // The prefix is built first so its length can mark where the styled part ends.
        StringBuilder sb = new StringBuilder();
        if (comment instanceof ReplyItem) {
            ReplyItem replyComment = (ReplyItem) comment;
            if (replyComment.getTargetUser() != null) {
                sb.append("@");
                sb.append(replyComment.getTargetUser().getName());
                // 回复字符串和正文字符串之间的间隔
                sb.append("  ");
            }
        }
        // The body is trimmed before it is joined to the prefix.
        String text = comment.getContent().trim();
        // replyText is taken before the body is appended, so it holds only the prefix. For a
        // target named "abc" it is "@abc  " (6 characters), and the span covers 0 to 6; with no
        // target the span is 0 to 0 and styles nothing.
        String replyText = sb.toString();
        sb.append(text);
        SpannableString replyItem = new SpannableString(sb.toString());
        // INCLUSIVE_EXCLUSIVE means text inserted at the start of the prefix takes the user style,
        // while text added at its end does not.
        replyItem.setSpan(new TextAppearanceSpan(app, R.style.CommentUserStyle),
                0, replyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(replyItem);
    }

    /**
     * 绑定回复数量
     */
    protected void bindReplyCount(int count) {
        // When there are replies, the counted layout replaces the plain reply flag. For example,
        // 1200 replies are formatted as "999+" inside the count string. Zero or negative counts
        // show only the plain flag.
        if (count > 0) {
            tvReplyLayout.setVisibility(View.VISIBLE);
            tvReplyFlag.setVisibility(View.GONE);
            tvReplyFlagCount.setText(getResources().getString(R.string.item_comment_reply_count, formatCount(count)));
        } else {
            tvReplyLayout.setVisibility(View.GONE);
            tvReplyFlag.setVisibility(View.VISIBLE);
        }
    }
}
