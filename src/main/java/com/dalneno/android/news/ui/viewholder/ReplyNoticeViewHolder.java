/*
 * Shows one reply notice: who replied, when, the reply text, and the comment or reply it answered.
 * It also routes taps to three destinations. bindData stores the notice in replyNotice and fills
 * the views from it; reply, enterCommentDetail and enterNewsDetail all read that field, so each
 * tap acts on the most recently bound notice. The target line depends on getTargetType: 1 reads
 * getTargetComment, 2 reads getTargetReply, and any other value leaves tvCommentInfo untouched.
 */
package com.dalneno.android.news.ui.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dalneno.android.comment.bean.CommentReplyNoticeItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.util.NewsParser;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.ui.util.NewsTextSpans;
import com.dalneno.base.android.ui.base.BaseViewHolder;

import org.json.JSONObject;

/**
 * 我的回复Item
 */
public class ReplyNoticeViewHolder extends BaseViewHolder<NewsApplication> {

    NewsApplication app = (NewsApplication) NewsApplication.getInstance();
    @Bind(R.id.iv_reply_user_pic)
    ImageView userPic; //评论人头像
    @Bind(R.id.tv_user_name)
    TextView userName; //评论人昵称
    @Bind(R.id.tv_reply_time)
    TextView tvTime; //评论时间
    @Bind(R.id.tv_reply_info)
    TextView tvReplyInfo; //评论人内容
    @Bind(R.id.tv_comment_info)
    TextView tvCommentInfo; //被评论或者被回复内容
    CommentReplyNoticeItem replyNotice;

    public ReplyNoticeViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnClick({R.id.iv_reply, R.id.tv_user_name, R.id.tv_reply_time, R.id.tv_reply_info})
    /** 点击Item -> 进入 -> 回复新闻页面**/
    void reply() {
        //用户删除内容不让用户回复
        if (!replyNotice.getReplyItem().isHasBeenDeleted()) {
            // Opens the notice's reply item with true as the second argument. enterCommentDetail
            // opens the same item with false, and that flag is the only difference between the two
            // taps.
            IntentNavigator.openReplyComment(replyNotice.getReplyItem(), true, 0);
        }
    }

    /**
     * A deleted target comment (type 1) or a deleted or missing target reply (type 2) blocks the open. Any
     * other target type always opens.
     */
    @OnClick({R.id.tv_comment_info})
    /** 点击Item -> 进入 -> 对话新闻页面**/
    void enterCommentDetail() {
        // 用户删除的内容不能进入
        if (replyNotice.getTargetType() == 1) {
            if (replyNotice.getTargetComment().isHasBeenDeleted()) {
                return;
            }
        } else if (replyNotice.getTargetType() == 2) {
            // A missing target reply is treated like a deleted one, so the tap does nothing.
            if (replyNotice.getTargetReply() == null || replyNotice.getTargetReply().isHasBeenDeleted()) {
                return;
            }
        }
        IntentNavigator.openReplyComment(replyNotice.getReplyItem(), false, 0);
    }

    @OnClick({R.id.tv_read_source})
    /** 点击Item -> 进入 -> 相应的新闻页面**/
    void enterNewsDetail() {
        // A non-string extra, malformed JSON or a missing item extra in a chosen branch throws.
        // The catch only prints it, so a bad payload leaves the tap with no effect.
        try {
            Object extObj = replyNotice.getExtObject();
            if (extObj != null) {
                String extStr = (String) extObj;
                // The JSON is filled into a fresh BaseNewsItem, whose action, id and extras then
                // choose the destination.
                JSONObject jsonObject = new JSONObject(extStr);
                BaseNewsItem newsItem = new BaseNewsItem();
                NewsParser.fillNewsItem(newsItem, jsonObject, 0L);
                // A null action makes the string switch throw NullPointerException, which the
                // catch below handles. An action other than the five listed opens nothing.
                switch (newsItem.getAction()) {
                    case "detail":
                        // Articles receive the whole item extra. The other four actions receive
                        // its extra-params map plus a 0 argument.
                        IntentNavigator.openArticleById(newsItem.getNewsId(), newsItem.getItemExtra());
                        break;
                    case "topic":
                        IntentNavigator.openTopicWithMap(newsItem.getNewsId(), newsItem.getItemExtra().getExtraParams(), 0);
                        break;
                    case "play":
                        IntentNavigator.openVideoWithMap(newsItem.getNewsId(), newsItem.getItemExtra().getExtraParams(), 0);
                        break;
                    case "gallery":
                        IntentNavigator.openPicturesWithMap(newsItem.getNewsId(), newsItem.getItemExtra().getExtraParams(), 0);
                        break;
                    case "gif":
                        IntentNavigator.openGifWithMap(newsItem.getNewsId(), newsItem.getItemExtra().getExtraParams(), 0);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindData(Object data) {
        replyNotice = (CommentReplyNoticeItem) data;
        userName.setText(replyNotice.getReplyItem().getUser().getName());
        tvTime.setText(NewsTextSpans.formatTime(app, replyNotice.getReplyItem().getTime()));
        if (replyNotice.getReplyItem().isHasBeenDeleted()) {
            tvReplyInfo.setText(R.string.reply_deleted); //该回复已经被删除
            // The color is set in both branches because the holder is reused: a gray color from a
            // deleted row would otherwise carry over to a live one.
            tvReplyInfo.setTextColor(app.getResources().getColor(R.color.common_gray));
        } else {
            tvReplyInfo.setText(replyNotice.getReplyItem().getContent()); //回复内容
            tvReplyInfo.setTextColor(app.getResources().getColor(R.color.common_black));
        }
        if (replyNotice.getTargetType() == 1) { // 回复评论
            if (replyNotice.getTargetComment() != null) {
                if (replyNotice.getTargetComment().isHasBeenDeleted()) {
                    tvCommentInfo.setTextColor(app.getResources().getColor(R.color.common_gray));
                    tvCommentInfo.setText(R.string.comment_deleted); //评论已被删除
                } else {
                    StringBuffer sb = new StringBuffer();
                    // When the target author's id equals getAppName, the comment_reply_me string
                    // replaces the author's name as the bold prefix.
                    if (replyNotice.getTargetComment().getUser().getUserId().equals(NewsApplication.getInstance().getAppName())) {
                        sb.append("<b><tt>" + app.getResources().getString(R.string.comment_reply_me) + "</tt></b>");
                    } else {
                        sb.append("<b><tt>");
                        sb.append(replyNotice.getTargetComment().getUser().getName());
                        // Example: author "abc" with content "hi" builds <b><tt>abc:</tt></b>hi,
                        // which Html.fromHtml renders as a bold monospace prefix followed by plain
                        // text.
                        sb.append(":</tt></b>");
                    }
                    sb.append(replyNotice.getTargetComment().getContent());
                    tvCommentInfo.setText(Html.fromHtml(sb.toString()));
                    tvCommentInfo.setTextColor(app.getResources().getColor(R.color.common_black));
                }
            } else {
                // A type 1 notice with no target comment shows an empty target line.
                tvCommentInfo.setText(""); // 对应评论
            }
        } else if (replyNotice.getTargetType() == 2) { // 回复回复
            if (replyNotice.getTargetReply() != null) {
                if (replyNotice.getTargetReply().isHasBeenDeleted()) {
                    tvCommentInfo.setTextColor(app.getResources().getColor(R.color.common_gray));
                    tvCommentInfo.setText(R.string.reply_deleted); // 该回复已被删除
                } else {
                    StringBuffer sb = new StringBuffer();
                    if (replyNotice.getTargetReply().getUser().getUserId().equals(NewsApplication.getInstance().getAppName())) {
                        sb.append("<b><tt>" + app.getResources().getString(R.string.comment_reply_me) + "</tt></b>");
                    } else {
                        sb.append("<b><tt>");
                        sb.append(replyNotice.getTargetReply().getUser().getName());
                        sb.append(":</tt></b>");
                    }

                    // A reply aimed at a user gets "@name " between the prefix and the content.
                    // For example, author "abc", target user "xyz" and content "ok" give abc:@xyz
                    // ok.
                    if (replyNotice.getTargetReply().getTargetUser() != null) {
                        sb.append("@"); // 回复程序内容中的@
                        sb.append(replyNotice.getTargetReply().getTargetUser().getName());
                        sb.append(" ");
                    }
                    sb.append(replyNotice.getTargetReply().getContent());
                    tvCommentInfo.setText(Html.fromHtml(sb.toString()));
                    tvCommentInfo.setTextColor(app.getResources().getColor(R.color.common_black));
                }
            } else {
                tvCommentInfo.setText(""); // 对应回复
            }
        }

        // Loads the replier's head image into the avatar. The default person icon shows while
        // loading and when loading fails, and dontAnimate makes the result appear without a fade.
        Glide.with(NewsApplication.getInstance()) // 回复\点赞\评论消息中的头像
                .load(replyNotice.getReplyItem().getUser().getHeadImg())
                .centerCrop()
                .bitmapTransform(new Transformation[]{new com.dalneno.base.android.ui.glide.HeadImageTransformation(NewsApplication.getInstance())})
                .placeholder(R.drawable.icon_comment_person_default_pic)
                .error(R.drawable.icon_comment_person_default_pic)
                .dontAnimate()

                .into(userPic);
    }

}
