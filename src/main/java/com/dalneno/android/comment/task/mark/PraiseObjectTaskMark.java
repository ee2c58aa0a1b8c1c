/*
 * Non-paged task mark holding an object id in a final field, set once at construction and read via
 * getObjectId.
 */
package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 通用对象点赞任务标签
 * 
 */
public class PraiseObjectTaskMark extends ATaskMark {

	private final long mObjectId;

	public PraiseObjectTaskMark(long objectId) {
		super();
		this.mObjectId = objectId;
	}

	public long getObjectId() {
		return mObjectId;
	}
}
