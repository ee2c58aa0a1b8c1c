/*
 * Task mark for generating a share poster, carrying a base poster URL and erCodeInfo. Both are
 * public fields, set in the constructor, and are also returned by getters.
 */
package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * <p> 生成分享海报 </p>
 *
 */

public class GenerateSharePosterTaskMark extends ATaskMark {

    public String basePosterUrl, erCodeInfo;

    public GenerateSharePosterTaskMark(String basePosterUrl, String erCodeInfo) {
        this.basePosterUrl = basePosterUrl;
        this.erCodeInfo = erCodeInfo;
    }

    public String getBasePosterUrl() {
        return basePosterUrl;
    }

    public String getErCodeInfo() {
        return erCodeInfo;
    }
}
