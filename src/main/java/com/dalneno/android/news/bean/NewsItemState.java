/*
 * Pairs a BaseNewsItem with the display state chosen for it: a show type, a forced show type, a
 * list position and a source label. The int fields start at 0, and the source and item start at
 * null, until their setters run.
 */
package com.dalneno.android.news.bean;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/**
 * 新闻状态
 */
public class NewsItemState {
    private int showType;
    private int forceShowType;
    private int position;
    private String source;
    /**
     * Held by reference, so later changes to the item are seen through getNewsItem.
     */
    private BaseNewsItem newsItem;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public BaseNewsItem getNewsItem() {
        return newsItem;
    }

    public int getForceShowType() {
        return forceShowType;
    }

    public void setForceShowType(int forceShowType) {
        this.forceShowType = forceShowType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setNewsItem(BaseNewsItem newsItem) {
        this.newsItem = newsItem;
    }

}
