package com.dalneno.android.news.advert.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/** 
 * init advert source task mark
 */
public class InitAdSourceTaskMark extends ATaskMark {
}
