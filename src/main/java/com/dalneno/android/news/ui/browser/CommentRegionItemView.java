/*
 * Renders a comment in a compact form: author, avatar, body, time, praise count and reply count,
 * with no inline replies and no delete button. bindData fills every view from one CommentItem.
 * Tapping the row is the only click action, and it opens the full comment list for the comment's
 * object.
 */
package com.dalneno.android.news.ui.browser;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.ui.util.NewsTextSpans;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.glide.HeadImageTransformation;

public class CommentRegionItemView extends BaseCommentView{
    @Bind(R.id.iv_comment_default_pic)
    ImageView ivCommentUserPhoto;
    @Bind(R.id.tv_user_name)
    TextView tvCommentUserName;
    @Bind(R.id.tv_comment_info)
    TextView tvCommentInfo;
    @Bind(R.id.ly_comment_bottom_toolbar_delete)
    View lyDeleteComment;
    @Bind(R.id.ly_reply_area)
    LinearLayout lyReplyArea;

    private CommentItem commentItem;

    public int itemType = -1;
    private ATaskMark taskMark;

    public CommentRegionItemView(Context context, ATaskMark taskMark, int itemType) {
        super(context);
        View view = View.inflate(context, R.layout.item_region_comment, null);
        addView(view);
        ButterKnife.bind(this);
        this.taskMark = taskMark;
        this.itemType = itemType;
    }

    @Override
    public void bindData(Object data) {
        // data must be a CommentItem, or the cast fails; its content and praise info are then used
        // without null checks.
        commentItem = (CommentItem) data;
        if (commentItem.getUser() != null) {
            tvCommentUserName.setText(commentItem.getUser().getName());
            Glide.with(app).load(commentItem.getUser().getHeadImg()).centerCrop()
                    .bitmapTransform(new Transformation[]{new HeadImageTransformation(app)})
                    .placeholder(R.drawable.icon_comment_person_default_pic).
                    error(R.drawable.icon_comment_person_default_pic).
                    dontAnimate().into(ivCommentUserPhoto);
        } else {
            // Without a user, any pending avatar load is cancelled before the default picture is
            // set, so a late load cannot overwrite it.
            tvCommentUserName.setText("");
            Glide.clear(ivCommentUserPhoto);
            ivCommentUserPhoto.setImageResource(R.drawable.icon_comment_person_default_pic);
        }
        // Region rows never show the delete button.
        lyDeleteComment.setVisibility(GONE);

        int count = commentItem.getPraiseInfo().getPraiseCount();
        // A zero or negative count hides the praise view entirely; otherwise the view's selected
        // state follows isHasBeanPraised and its text comes from the inherited formatCount.
        if (count <= 0) {
            tvPraiseNum.setVisibility(GONE);
        } else {
            if (commentItem.getPraiseInfo().isHasBeanPraised()) {
                tvPraiseNum.setSelected(true);
            } else {
                tvPraiseNum.setSelected(false);
            }
            tvPraiseNum.setVisibility(VISIBLE);
            tvPraiseNum.setText(formatCount(count));
        }
        int replyCount = commentItem.getReplyCount();
        // tvReplyFlag is hidden in both branches and only the count layout toggles. With 3
        // replies, the text is the item_comment_reply_count string filled with formatCount(3).
        if (replyCount > 0) {
            tvReplyLayout.setVisibility(VISIBLE);
            tvReplyFlag.setVisibility(GONE);
            tvReplyFlagCount.setText(getResources().getString(R.string.item_comment_reply_count, formatCount(replyCount)));

        } else {
            tvReplyLayout.setVisibility(GONE);
            tvReplyFlag.setVisibility(GONE);

        }
        tvCommentInfo.setText(commentItem.getContent().trim());
        tvCommentTime.setText(NewsTextSpans.formatTime(app, commentItem.getTime()));
        // Emptied and never filled, so no reply rows are left over from an earlier bind of a
        // recycled row.
        lyReplyArea.removeAllViews();
    }

    @OnClick(R.id.ly_comment_item)
    void enterCommentDetail() {
        // Opens the list with the literal 8, the same value that CommentItemView compares its
        // itemType against.
        IntentNavigator.openCommentList(commentItem.getId(), commentItem.getObjectId(), 8);
    }
}
