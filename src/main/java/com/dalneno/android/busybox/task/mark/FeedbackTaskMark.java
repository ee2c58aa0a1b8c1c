/*
 * Type-only task mark for feedback operations, adding nothing to ATaskMark.
 */
package com.dalneno.android.busybox.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FeedbackTaskMark extends ATaskMark {
}
