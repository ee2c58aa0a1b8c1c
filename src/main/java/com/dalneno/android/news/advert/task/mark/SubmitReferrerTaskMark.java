package com.dalneno.android.news.advert.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * submit referrer task mark
 */
public class SubmitReferrerTaskMark extends ATaskMark{
}
