/*
 * Paged task mark tied to a comment id, which is stored at construction and read through
 * getCommentId.
 */
package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * reply TaskMark
 * 
 */
public class GetReplyListTaskMark extends APageTaskMark {

	private long mCommentId;

	public GetReplyListTaskMark(long commentId) {
		this.mCommentId = commentId;
	}

	public long getCommentId() {
		return mCommentId;
	}

}
