/*
 * Marker type with no members; TaskMarkFactory builds a new one per call.
 */
package com.dalneno.android.auth.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class ModifyUserHeaderTaskMark extends ATaskMark {
}
