package com.dalneno.android.comment.bean;

import com.dalneno.android.auth.bean.AuthUser;

/**
 * 回复
 */
public class ReplyItem extends BaseComment {

	private long replyId;
	/**
	 * 被回复的回复id, 直接回复评论时为0
	 */
	private long targetReplyId;
	private AuthUser targetUser;

	public long getReplyId() {
		return replyId;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}

	public long getTargetReplyId() {
		return targetReplyId;
	}

	public void setTargetReplyId(long targetReplyId) {
		this.targetReplyId = targetReplyId;
	}

	public AuthUser getTargetUser() {
		return targetUser;
	}

	public void setTargetUser(AuthUser targetUser) {
		this.targetUser = targetUser;
	}

}
