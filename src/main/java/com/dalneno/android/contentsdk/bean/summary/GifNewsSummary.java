/*
 * Adds the two values a GIF item needs for playback to the BaseNewsItem fields: a media url and an
 * integer play type. Both are stored and returned unchanged through plain getters and setters.
 */
package com.dalneno.android.contentsdk.bean.summary;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/** Gif新闻摘要实体 */
public class GifNewsSummary extends BaseNewsItem {

    /** 播放地址(mediaUrl) */
    private String playUrl;

    /** 播放类型(viewSdkType), 4 表示用视频引擎播放 */
    private int playType;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }
}
