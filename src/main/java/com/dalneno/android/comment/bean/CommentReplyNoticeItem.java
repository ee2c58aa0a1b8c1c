package com.dalneno.android.comment.bean;

/**
 * 回复通知: targetType 1 回复了评论, 2 回复了回复
 */
public class CommentReplyNoticeItem extends BaseNoticeItem {

	private ReplyItem replyItem;

	public ReplyItem getReplyItem() {
		return replyItem;
	}

	public void setReplyItem(ReplyItem replyItem) {
		this.replyItem = replyItem;
	}

}
