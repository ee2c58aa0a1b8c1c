/*
 * Parameterless task mark that tags an article detail fetch and holds no fields of its own.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 文章新闻详情
 */
public class FetchArticleNewsDetailsTaskMark extends ATaskMark {

    public FetchArticleNewsDetailsTaskMark() {
        super();
    }
}
