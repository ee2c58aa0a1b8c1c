/*
 * Bundles one loaded page of news items with a flag for further pages and the country info; the
 * class offers setters only.
 */
package com.dalneno.android.contentsdk.bean;

import java.util.List;

/**
 * 类 {@link NewsItemPage} :
 * <p>
 * 加载新闻数据的对象
 */
public class NewsItemPage {
    private boolean hasMore;
    private SDKCountryInfo countryInfo;
    private List<BaseNewsItem> itemList;

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setCountryInfo(SDKCountryInfo countryInfo) {
        this.countryInfo = countryInfo;
    }

    public void setItemList(List<BaseNewsItem> itemList) {
        this.itemList = itemList;
    }
}
