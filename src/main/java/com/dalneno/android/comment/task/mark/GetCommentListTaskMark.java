/*
 * Paged task mark carrying an object id, given at construction and returned unchanged by
 * getObjectId.
 */
package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

public class GetCommentListTaskMark extends APageTaskMark {

	private long mObjectId;

	public GetCommentListTaskMark(long objectId) {

		this.mObjectId = objectId;

	}

	public long getObjectId() {
		return mObjectId;
	}
	
	
}
