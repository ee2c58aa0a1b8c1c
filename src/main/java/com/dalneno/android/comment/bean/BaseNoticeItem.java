/*
 * Abstract base for notices that keeps the id, the kind of target, the comment or reply it points
 * to, and the related news data.
 */
package com.dalneno.android.comment.bean;

import com.dalneno.base.android.mob.bean.NewsItem;

/**
 * 通知的共同部分: targetType 1 针对评论, 2 针对回复
 */
public abstract class BaseNoticeItem implements NewsItem {

	private long id;
	private int targetType;
	/**
	 * Nothing here ties targetComment and targetReply to targetType; all three are set
	 * independently.
	 */
	private CommentItem targetComment;
	private ReplyItem targetReply;
	/**
	 * 所属新闻的json
	 */
	private Object extObject;

	@Override
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public CommentItem getTargetComment() {
		return targetComment;
	}

	public void setTargetComment(CommentItem targetComment) {
		this.targetComment = targetComment;
	}

	public ReplyItem getTargetReply() {
		return targetReply;
	}

	public void setTargetReply(ReplyItem targetReply) {
		this.targetReply = targetReply;
	}

	/**
	 * Only setExtObject writes this field, and it accepts a String, so the Object returned here is
	 * that String or null.
	 */
	public Object getExtObject() {
		return extObject;
	}

	public void setExtObject(String extObject) {
		this.extObject = extObject;
	}

}
