package com.dalneno.android.news.task.mark.local;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * desc: 检测是否允许上报日志
 */

public class CheckLoggerLimitTaskMark extends ATaskMark {
}
