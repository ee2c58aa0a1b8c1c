/*
 * Paged task mark with no fields of its own; all its state comes from APageTaskMark.
 */
package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/*
 * 获取通知列表
 */
public class GetPraiseNoticeListTaskMark extends APageTaskMark {

	public GetPraiseNoticeListTaskMark(){
		
	}

}
