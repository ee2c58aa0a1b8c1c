/*
 * Task mark for one gallery image download, holding the news id and image index set at
 * construction; getters only read them back.
 */
package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * <p> 下载组图图片 </p>
 *
 */

public class DownloadGalleryImageTaskMark extends ATaskMark {

    private long newsId;
    private int index;

    public DownloadGalleryImageTaskMark(long newsId, int index) {
        this.newsId = newsId;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public long getNewsId() {
        return newsId;
    }
}
