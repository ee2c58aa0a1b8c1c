/*
 * Parameterless task mark that tags the country list fetch and holds no state.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 国别列表
 */
public class GetCountryListTaskMark extends ATaskMark {

    public GetCountryListTaskMark() {
        super();
    }
}
