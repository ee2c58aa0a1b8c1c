/*
 * Extends the base news item with an int relevanceType, the value used to tell related-news
 * entries apart; it defaults to 0 until set.
 */
package com.dalneno.android.contentsdk.bean.summary;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/**
 * 相关新闻摘要<br>
 * 用relevanceType作为区分
 */
public class RelevanceNewsSummary extends BaseNewsItem {
    /** 相关新闻类型 */
    private int relevanceType;

    public int getRelevanceType() {
        return relevanceType;
    }

    public void setRelevanceType(int relevanceType) {
        this.relevanceType = relevanceType;
    }
}
