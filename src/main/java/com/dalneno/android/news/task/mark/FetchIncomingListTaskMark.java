package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * desc: 获取收益信息、日志相关任务标识
 */

public class FetchIncomingListTaskMark extends APageTaskMark {
}
