/*
 * A paged task marker with no fields of its own; its constructor does nothing.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

public class FetchRadioListTaskMark extends APageTaskMark {

    //获取广播列表

    public FetchRadioListTaskMark(){

    }
}
