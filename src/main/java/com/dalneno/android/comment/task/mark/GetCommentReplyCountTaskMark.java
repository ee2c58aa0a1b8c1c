/*
 * Non-paged task mark carrying an object id in a final field, stored by the constructor and
 * exposed through getObjectId.
 */
package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * GetCommentReplyCount Task Mark
 * 
 */
public class GetCommentReplyCountTaskMark extends ATaskMark {

	private final long mObjectId;

	public GetCommentReplyCountTaskMark(long objectId) {
		super();
		this.mObjectId = objectId;
	}

	public long getObjectId() {
		return mObjectId;
	}

}
