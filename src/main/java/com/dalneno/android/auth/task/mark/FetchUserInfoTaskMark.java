/*
 * Marker type with no members; TaskMarkFactory caches one instance under its simple name.
 */
package com.dalneno.android.auth.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FetchUserInfoTaskMark extends ATaskMark {
}
