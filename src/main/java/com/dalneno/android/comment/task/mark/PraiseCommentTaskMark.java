/*
 * Non-paged task mark holding a comment id in a final field, set by the constructor and read via
 * getCommentId.
 */
package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 点赞评论
 * 
 */
public class PraiseCommentTaskMark extends ATaskMark {

	/**
	 * 评论id
	 */
	private final long mCommentId;

	public PraiseCommentTaskMark(long commentId) {
		super();
		this.mCommentId = commentId;
	}

	public long getCommentId() {
		return mCommentId;
	}

}
