/*
 * Task mark for downloading a share poster base image, carrying its URL, which is readable both
 * through the public field and the getter.
 */
package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * <p> 下载分享基础底图 </p>
 *
 */

public class DownloadShareBasePosterTaskMark extends ATaskMark {

    public String basePosterUrl;

    public DownloadShareBasePosterTaskMark(String basePosterUrl) {
        this.basePosterUrl = basePosterUrl;
    }

    public String getBasePosterUrl() {
        return basePosterUrl;
    }
}
