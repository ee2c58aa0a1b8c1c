/*
 * Type-only task mark for the ad-info initialization operation.
 */
package com.dalneno.android.busybox.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class InitGoogleAdInfoTaskMark extends ATaskMark {
}
