/*
 * Records the new follow status for one news source, keeping only the source's id rather than the
 * source object.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 关注媒体
 */
public class ChangeSourceFollowStatusByAuthTaskMark extends ATaskMark {

    private long sourceId;
    private int status;

    /**
     * The id is read at once, so a null source throws a NullPointerException here.
     */
    public ChangeSourceFollowStatusByAuthTaskMark(NewsSource source, int status) {
        this.sourceId = source.getId();
        this.status = status;
    }

    public long getSourceId() {
        return sourceId;
    }

    public int getStatus() {
        return status;
    }
}
