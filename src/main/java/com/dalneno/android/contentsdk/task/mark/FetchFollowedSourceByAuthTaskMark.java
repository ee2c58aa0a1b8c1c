/*
 * A task marker with no parameters: it declares no fields and its constructor does nothing.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FetchFollowedSourceByAuthTaskMark extends ATaskMark {
    //获取我关注的媒体列表

    public FetchFollowedSourceByAuthTaskMark() {
    }
}
