package com.dalneno.android.news.advert.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/** 
 * destroy all advert task mark
 */
public class DestroyAllAdvertTaskMark extends ATaskMark {

}
