/*
 * Extends the base news item with an int recording the type of news a carousel entry links to; it
 * defaults to 0 until set.
 */
package com.dalneno.android.contentsdk.bean.summary;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/**
 * 轮播条新闻摘要实体
 * 
 */
public class CarouselNewsSummary extends BaseNewsItem {
    /** 轮播条关联的新闻类型 */
    private int relevantNewsType;

    public int getRelevantNewsType() {
        return relevantNewsType;
    }

    public void setRelevantNewsType(int relevantNewsType) {
        this.relevantNewsType = relevantNewsType;
    }
}
