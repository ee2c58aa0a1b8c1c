/*
 * Paged task mark for a second-level channel (tag) article list. The tag id is fixed at
 * construction, read back through getTagId and printed by toString.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * 二级频道(标签)文章列表
 */
public class FetchTagArticleListTaskMark extends APageTaskMark {

    private long tagId;

    public FetchTagArticleListTaskMark(long tagId) {
        super();
        this.tagId = tagId;
    }

    public long getTagId() {
        return tagId;
    }

    @Override
    public String toString() {
        return "FetchTagArticleListTaskMark{" +
                "tagId=" + tagId +
                '}';
    }
}
