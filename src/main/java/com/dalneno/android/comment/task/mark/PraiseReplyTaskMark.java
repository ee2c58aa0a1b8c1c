/*
 * Non-paged task mark holding a reply id in a final field, set once at construction and read via
 * getReplyId.
 */
package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 点赞回复
 * 
 */
public class PraiseReplyTaskMark extends ATaskMark {

	private final long mReplyId;

	public PraiseReplyTaskMark(long replyId) {
		super();
		this.mReplyId = replyId;
	}

	public long getReplyId() {
		return mReplyId;
	}
}
