package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * <p> 精选定点拉取信息主任务标识 </p>
 
 */

public class StickPullMessageTaskMark extends APageTaskMark {
}
