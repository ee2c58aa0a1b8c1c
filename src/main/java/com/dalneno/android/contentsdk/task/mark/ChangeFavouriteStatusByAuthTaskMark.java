/*
 * Carries a news item id and a favourite status for one task; both values are set at construction
 * and only read afterwards.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 收藏资讯
 */
public class ChangeFavouriteStatusByAuthTaskMark extends ATaskMark {

    private long newsId;
    private int status;

    public ChangeFavouriteStatusByAuthTaskMark(long newsId, int status) {
        this.newsId = newsId;
        this.status = status;
    }

    public long getNewsId() {
        return newsId;
    }

    public int getStatus() {
        return status;
    }

}
