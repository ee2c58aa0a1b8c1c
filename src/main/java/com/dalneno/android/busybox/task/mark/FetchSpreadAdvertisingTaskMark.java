/*
 * Type-only task mark for fetching spread advertising, keyed per secondMark.
 */
package com.dalneno.android.busybox.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FetchSpreadAdvertisingTaskMark extends ATaskMark {
}
