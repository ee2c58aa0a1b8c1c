/*
 * Task mark for one gallery's detail fetch. The gallery id is fixed at construction, read back
 * through getGalleryId and printed by toString.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 图集详情
 */
public class GalleryDetailTaskMark extends ATaskMark {

    private long galleryId;

    public GalleryDetailTaskMark(long galleryId) {
        super();
        this.galleryId = galleryId;
    }

    public long getGalleryId() {
        return galleryId;
    }

    @Override
    public String toString() {
        return "GalleryDetailTaskMark{" +
                "galleryId=" + galleryId +
                '}';
    }
}
