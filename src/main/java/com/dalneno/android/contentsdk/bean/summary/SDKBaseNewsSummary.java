/*
 * Adds to BaseNewsItem the info type string and two image url strings, banner and thumbnail, that
 * summaries from the SDK interface carry. All three are stored as given and returned unchanged,
 * with no checks, so any of them is null when it was never set.
 */
package com.dalneno.android.contentsdk.bean.summary;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/**
 * SDK接口返回的新闻摘要: a plain banner and thumbnail URL instead of an image list.
 */
public class SDKBaseNewsSummary extends BaseNewsItem {

    /** 资讯类型(infoType) */
    private String type;

    private String bannerImageUrl;

    private String thumbnailImageUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }
}
