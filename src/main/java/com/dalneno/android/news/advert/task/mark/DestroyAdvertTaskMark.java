/*
 * Task mark for destroying one source's adverts; it holds no state of its own.
 */
package com.dalneno.android.news.advert.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/** 
 * destroy advert task mark
 */
public class DestroyAdvertTaskMark extends ATaskMark {

	public DestroyAdvertTaskMark(long sourceId) {
	}
	
}
