/*
 * Extends the gallery summary with the full list of gallery items; contentList is null until
 * setContentList is called, and the getter returns the stored list itself, not a copy.
 */
package com.dalneno.android.contentsdk.bean.detail;

import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.summary.GalleryNewsSummary;

import java.util.List;

/**
 * 图集新闻详情实体
 * 
 */
public class GalleryDetail extends GalleryNewsSummary {
    /** 图集列表 */
    private List<GalleryItem> contentList;

    public List<GalleryItem> getContentList() {
        return contentList;
    }

    public void setContentList(List<GalleryItem> contentList) {
        this.contentList = contentList;
    }
}
