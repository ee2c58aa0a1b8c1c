/*
 * A task marker with no fields; its constructor only calls the parent constructor.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class SourceCateListTaskMark extends ATaskMark {

    public SourceCateListTaskMark(){
        super();
    }
}
