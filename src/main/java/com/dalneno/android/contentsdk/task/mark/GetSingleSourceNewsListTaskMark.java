/*
 * Paged task mark for the article list of one subscription source. The source id is fixed at
 * construction, read back through getSourceId and printed by toString.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * 单个订阅号的文章列表
 */
public class GetSingleSourceNewsListTaskMark extends APageTaskMark {

    private long sourceId;

    public GetSingleSourceNewsListTaskMark(long sourceId) {
        super();
        this.sourceId = sourceId;
    }

    public long getSourceId() {
        return sourceId;
    }

    @Override
    public String toString() {
        return "GetSingleSourceNewsListTaskMark{" +
                "sourceId=" + sourceId +
                '}';
    }
}
