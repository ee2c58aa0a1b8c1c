/*
 * Paged task mark for the short video news list, adding no fields to APageTaskMark.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * 小视频新闻列表
 */
public class FetchHotVideoNewsListTaskMark extends APageTaskMark {

    public FetchHotVideoNewsListTaskMark() {
        super();
    }
}
