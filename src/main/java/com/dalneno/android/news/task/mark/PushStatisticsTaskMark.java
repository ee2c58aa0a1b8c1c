package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * <p> 协议上报 </p>
 *
 */

public class PushStatisticsTaskMark extends ATaskMark {
}
