package com.dalneno.android.comment.bean;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.base.android.mob.bean.NewsItem;

/**
 * 赞通知: targetType 1 赞了评论, 2 赞了回复
 */
public class PraiseNoticeItem implements NewsItem {

	private long id;
	private int targetType;
	private AuthUser praiseUser;
	private long time;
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

	public AuthUser getPraiseUser() {
		return praiseUser;
	}

	public void setPraiseUser(AuthUser praiseUser) {
		this.praiseUser = praiseUser;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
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

	public Object getExtObject() {
		return extObject;
	}

	public void setExtObject(String extObject) {
		this.extObject = extObject;
	}

}
