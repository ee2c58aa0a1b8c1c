package com.dalneno.android.news.advert.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/** 
 * fetch the advert source task mark
 */
public class FetchAdSourceTaskMark extends ATaskMark {

	/**
	 * AdTaskMarkPool hands out one shared instance, keyed by this class's simple name.
	 */
	@SuppressWarnings("unused")
	private static final String TAG = FetchAdSourceTaskMark.class.getSimpleName();

}
