/*
 * Parameterless task mark that tags a GIF news detail fetch and holds no fields of its own.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Gif新闻详情
 */
public class FetchGifNewsDetailTaskMark extends ATaskMark {

    public FetchGifNewsDetailTaskMark() {
        super();
    }
}
