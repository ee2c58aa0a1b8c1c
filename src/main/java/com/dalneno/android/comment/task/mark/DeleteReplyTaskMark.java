/*
 * Holds the id of the reply to delete, set once in the constructor and read back through
 * getReplyId.
 */
package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * DelReply Task Mark
 * 
 */
public class DeleteReplyTaskMark extends ATaskMark {

	private final long mReplyId;

	public DeleteReplyTaskMark(long replyId) {
		super();
		this.mReplyId = replyId;
	}

	public long getReplyId() {
		return mReplyId;
	}
}
