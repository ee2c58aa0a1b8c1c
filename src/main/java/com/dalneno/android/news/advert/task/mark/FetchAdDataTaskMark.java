package com.dalneno.android.news.advert.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/** 
 * fetch the advert data of the advert source task mark
 */
public class FetchAdDataTaskMark extends ATaskMark {

	private long taskMarkId;

	public FetchAdDataTaskMark(long taskMarkId) {
		this.taskMarkId = taskMarkId;
	}

	/**
	 * The text names the advert id, for example id 7 gives "fetch advert data of 7".
	 */
	@Override
	public String toString() {
		return "fetch advert data of " + taskMarkId;
	}
}
