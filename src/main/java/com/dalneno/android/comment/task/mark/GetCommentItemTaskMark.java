/*
 * Paged task mark (APageTaskMark) tied to a single comment id, which the constructor stores and
 * getCommentId returns.
 */
package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Comment item TaskMark
 * 
 */
public class GetCommentItemTaskMark extends APageTaskMark {

	private long commentId;

	public GetCommentItemTaskMark(long commentId) {
		super();
		this.commentId = commentId;
	}

	public long getCommentId() {
		return commentId;
	}

}
