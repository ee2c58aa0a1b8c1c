/*
 * Task mark with no fields; any state comes from ATaskMark.
 */
package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FetchMyIncomingTaskMark extends ATaskMark {
}
