/*
 * Parameterless task mark that tags a dislike feedback report and holds no state.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 不喜欢反馈
 */
public class DislikeReportTaskMark extends ATaskMark {

    public DislikeReportTaskMark() {
        super();
    }
}
