/*
 * Holds the id of the comment a delete task is for, kept in a final field set once by the
 * constructor.
 */
package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * DelComment Task Mark
 * 
 */
public class DeleteCommentTaskMark extends ATaskMark {

	private final long mCommentId;

	public DeleteCommentTaskMark(long commentId) {
		super();
		this.mCommentId = commentId;
	}

	public long getCommentId() {
		return mCommentId;
	}

}
