/*
 * Extends the base news item with a count of images in the gallery, which defaults to 0 until set.
 */
package com.dalneno.android.contentsdk.bean.summary;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/** 图集新闻摘要实体 */
public class GalleryNewsSummary extends BaseNewsItem {

    /** 图集总数 */
    private int galleryCount;

    public int getGalleryCount() {
        return galleryCount;
    }

    public void setGalleryCount(int galleryCount) {
        this.galleryCount = galleryCount;
    }

    /**
     * Prints only galleryCount, so none of the inherited base item fields appear in the output.
     */
    @Override
    public String toString() {
        return "GalleryNewsSummary{" + "galleryCount=" + galleryCount + '}';
    }
}
