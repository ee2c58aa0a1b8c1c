/*
 * Parameterless task mark that tags the submission of the channels the user chose.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 提交用户选择频道
 */
public class SubmitUserLikeChannelTaskMark extends ATaskMark {

    public SubmitUserLikeChannelTaskMark() {
        super();
    }
}
