/*
 * Non-paged task mark with no state of its own; its constructor only calls ATaskMark's
 * constructor.
 */
package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * SubmitComment Task Mark
 * 
 */
public class SubmitCommentTaskMark extends ATaskMark {

	

	public SubmitCommentTaskMark() {
		super();
	}


}
