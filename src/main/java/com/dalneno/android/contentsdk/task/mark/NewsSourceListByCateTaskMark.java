/*
 * A paged task marker keyed by a category id that is fixed at construction and only read
 * afterwards.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

public class NewsSourceListByCateTaskMark extends APageTaskMark {

    private long cateId;

    public NewsSourceListByCateTaskMark(long cateId) {
        this.cateId = cateId;
    }

    public long getCateId() {
        return cateId;
    }
}
