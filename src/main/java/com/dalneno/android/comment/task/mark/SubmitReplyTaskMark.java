/*
 * ATaskMark subclass with no fields, whose constructor only defers to the base constructor.
 */
package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * SubmitReply Task Mark
 * 
 */
public class SubmitReplyTaskMark extends ATaskMark {




	public SubmitReplyTaskMark() {
		super();
	}

	
}
