/*
 * Parameterless task mark that tags a video news detail fetch and holds no fields of its own.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 视频新闻详情
 */
public class FetchVideoNewsDetailTaskMark extends ATaskMark {

    public FetchVideoNewsDetailTaskMark() {
        super();
    }
}
