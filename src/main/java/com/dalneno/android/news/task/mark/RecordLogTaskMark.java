package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * <p> 日志记录 </p>
 *
 */

public class RecordLogTaskMark extends ATaskMark {
}
