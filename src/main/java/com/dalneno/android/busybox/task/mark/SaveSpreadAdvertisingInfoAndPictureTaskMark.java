/*
 * Type-only task mark shared by every save of advertising info.
 */
package com.dalneno.android.busybox.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class SaveSpreadAdvertisingInfoAndPictureTaskMark extends ATaskMark {
}
