/*
 * Shows one praise notice: who gave the praise, when, and the comment or reply that was praised,
 * and opens the related screens on tap. bindData stores the notice in noticeItem and fills every
 * view. Both click handlers read that field, so they depend on a prior bind. enterCommentDetail
 * opens the praised comment or reply, while enterNewsDetail parses the notice's extra JSON into a
 * news item and opens the screen its action names.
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
import com.dalneno.android.comment.bean.PraiseNoticeItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.util.NewsParser;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.ui.util.NewsTextSpans;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.glide.HeadImageTransformation;

import org.json.JSONObject;

public class PraiseNoticeViewHolder extends BaseViewHolder<NewsApplication>{

	@Bind(R.id.iv_praise_user_pic)
	ImageView userPic;

	@Bind(R.id.tv_user_name)
	TextView userName;

	@Bind(R.id.tv_praise_time)
	TextView tvTime;

	@Bind(R.id.iv_praise)
	ImageView praise;

	@Bind(R.id.tv_comment_info)
	TextView tvCommentInfo;

	PraiseNoticeItem noticeItem;

	/**
	 * Application instance used for resources and time formatting in bindData.
	 */
	NewsApplication app9 = (NewsApplication) NewsApplication
			.getInstance();

    public PraiseNoticeViewHolder(View itemView) {
        super(itemView);
		ButterKnife.bind(this, itemView);
    }

	/**
	 * Deleted or missing targets are not opened. Target types other than 1 and 2 do nothing.
	 */
	@OnClick(R.id.tv_comment_info)
	public void enterCommentDetail(){
		// target type 1 is a comment, 2 is a reply
		if (noticeItem.getTargetType()== 1){
			if (noticeItem.getTargetComment() != null && !noticeItem.getTargetComment().isHasBeenDeleted()) {
				IntentNavigator.openComment(noticeItem.getTargetComment(),false,0);
			}
		}else if (noticeItem.getTargetType()== 2){
			if (noticeItem.getTargetReply() != null && !noticeItem.getTargetReply().isHasBeenDeleted()) {
				IntentNavigator.openReplyComment(noticeItem.getTargetReply(),false,0);
			}
		}
	}

	@OnClick(R.id.tv_read_source)
	void enterNewsDetail(){
		try {
			// The extra object must be a JSON string; anything else fails the cast and is caught
			// below.
			Object praiseNewsObject = noticeItem.getExtObject();
			if(praiseNewsObject != null){
				BaseNewsItem newsItem = new BaseNewsItem();
				NewsParser.fillNewsItem(newsItem, new JSONObject((String)praiseNewsObject),0L);
				String action = newsItem.getAction();
				// Switching on a null action throws NullPointerException, which the catch absorbs;
				// actions not listed do nothing.
				switch (action){
					case "detail":
						// Articles take the whole item extra, while the other actions pass only
						// its extra params and 0.
						IntentNavigator.openArticleById(newsItem.getNewsId(), newsItem.getItemExtra());
						break;

					case "play":
						IntentNavigator.openVideoWithMap(newsItem.getNewsId(), newsItem.getItemExtra().getExtraParams(), 0);
						break;

					case "gif":
						IntentNavigator.openGifWithMap(newsItem.getNewsId(), newsItem.getItemExtra().getExtraParams(), 0);
						break;

					case "topic":
						IntentNavigator.openTopicWithMap(newsItem.getNewsId(), newsItem.getItemExtra().getExtraParams(), 0);
						break;

					case "gallery":
						IntentNavigator.openPicturesWithMap(newsItem.getNewsId(), newsItem.getItemExtra().getExtraParams(), 0);
						break;
					default:
						break;
				}
			}
		}catch (Exception e){
			// Parse and navigation errors are only printed, so a bad payload leaves the tap with
			// no effect.
			e.printStackTrace();
		}

	}

    @Override
    public void bindData(Object data) {
		noticeItem = (PraiseNoticeItem) data;
		// The praise icon is set to its selected state on every bind.
		praise.setImageResource(R.drawable.icon_item_praise_select);
		tvTime.setText(NewsTextSpans.formatTime(app9, noticeItem.getTime()));
		// Deleted targets show a gray notice string, and live ones show bold-prefixed HTML in
		// black. The color is set in both branches so a recycled row does not keep the other
		// state's color.
		if (noticeItem.getTargetType() == 1){
			if (noticeItem.getTargetComment() != null ) {
				if (noticeItem.getTargetComment().isHasBeenDeleted()){
					tvCommentInfo.setTextColor(app9.getResources().getColor(R.color.common_gray));
					tvCommentInfo.setText(R.string.comment_deleted);
				}else{
					StringBuffer buffer = new StringBuffer();
					// When the author's user id equals the app's name, the prefix is the
					// comment_reply_me string. Otherwise it is the author's name and a colon: an
					// author named Reader with content Nice gives <b><tt>Reader:</tt></b>Nice.
					if(noticeItem.getTargetComment().getUser().getUserId().equals(NewsApplication.getInstance().getAppName())){
						buffer.append("<b><tt>"+app9.getResources().getString(R.string.comment_reply_me)+"</tt></b>");

					}else {
						buffer.append("<b><tt>");
						buffer.append(noticeItem.getTargetComment().getUser().getName()).append(":</tt></b>");
					}

					buffer.append(noticeItem.getTargetComment().getContent()) ;
					tvCommentInfo.setText(Html.fromHtml(buffer.toString()));
					tvCommentInfo.setTextColor(app9.getResources().getColor(R.color.common_black));
				}
			}else {
				// A missing target clears the text.
				tvCommentInfo.setText("");
			}
		}else if (noticeItem.getTargetType() == 2){
			if (noticeItem.getTargetReply() != null ) {
				if (noticeItem.getTargetReply().isHasBeenDeleted()){
					tvCommentInfo.setTextColor(app9.getResources().getColor(R.color.common_gray));
					tvCommentInfo.setText(R.string.reply_deleted);
				}else{
					StringBuffer buffer = new StringBuffer();
					if(noticeItem.getTargetReply().getUser().getUserId().equals(NewsApplication.getInstance().getAppName())){
						buffer.append("<b><tt>"+app9.getResources().getString(R.string.comment_reply_me)+"</tt></b>");
					}else {
						buffer.append("<b><tt>");
						buffer.append(noticeItem.getTargetReply().getUser().getName()).append(":</tt></b>");
					}
					// Replies aimed at a user add @name and a space before the content, as in
					// <b><tt>Reader:</tt></b>@Writer Thanks.
					if(noticeItem.getTargetReply().getTargetUser() != null) {
						buffer.append("@").append(noticeItem.getTargetReply()
								.getTargetUser().getName()).append(" ");
					}
					buffer.append(noticeItem.getTargetReply().getContent());
					tvCommentInfo.setText(Html.fromHtml(buffer.toString()));
					tvCommentInfo.setTextColor(app9.getResources().getColor(R.color.common_black));
				}
			}else {
				tvCommentInfo.setText("");
			}
		}

		// With no praise user, the name and picture are reset so a recycled row does not show an
		// earlier user.
		if (noticeItem.getPraiseUser() != null){
			userName.setText(noticeItem.getPraiseUser().getName());
			// Loads the avatar center-cropped through HeadImageTransformation, shows the default
			// person picture while loading and on failure, and skips the fade.
			Glide.with(NewsApplication.getInstance())
					.load(noticeItem.getPraiseUser().getHeadImg())
					.centerCrop()
					.bitmapTransform(new Transformation[]{new HeadImageTransformation(NewsApplication.getInstance())})
					.placeholder(R.drawable.icon_comment_person_default_pic)
					.error(R.drawable.icon_comment_person_default_pic)
					.dontAnimate()
					.into(userPic);

		}else {
			userName.setText("");
			userPic.setImageResource(R.drawable.icon_comment_person_default_pic);
		}
    }
}
