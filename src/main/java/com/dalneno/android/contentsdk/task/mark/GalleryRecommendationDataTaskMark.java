/*
 * Task mark for the recommendations shown with a gallery. The gallery id is fixed at construction,
 * read back through getGalleryId and printed by toString.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 图集详情的推荐新闻
 */
public class GalleryRecommendationDataTaskMark extends ATaskMark {

    private long galleryId;

    public GalleryRecommendationDataTaskMark(long galleryId) {
        super();
        this.galleryId = galleryId;
    }

    public long getGalleryId() {
        return galleryId;
    }

    @Override
    public String toString() {
        return "GalleryRecommendationDataTaskMark{" +
                "galleryId=" + galleryId +
                '}';
    }
}
