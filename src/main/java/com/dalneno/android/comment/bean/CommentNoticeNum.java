/*
 * Two counters set by the caller, both 0 until set, with no logic beyond the accessors.
 */
package com.dalneno.android.comment.bean;

/**
 * 未读的赞/回复通知数
 */
public class CommentNoticeNum {

	private int digNum;
	private int replyNum;

	public int getDigNum() {
		return digNum;
	}

	public void setDigNum(int digNum) {
		this.digNum = digNum;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

}
