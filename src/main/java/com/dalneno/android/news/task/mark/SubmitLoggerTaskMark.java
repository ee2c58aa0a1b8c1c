package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * desc: 上报日志相关任务标识
 */

public class SubmitLoggerTaskMark extends ATaskMark {


}
