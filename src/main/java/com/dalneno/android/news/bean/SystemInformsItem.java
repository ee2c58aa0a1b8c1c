/*
 * Holds one system message: a title, body text, thumbnail url, detail url and publish time, all
 * strings stored and returned as given by plain setters and getters.
 */
package com.dalneno.android.news.bean;

import com.dalneno.base.android.mob.bean.BaseInfo;

import java.io.Serializable;

/**
 * 系统消息item (result.messagelist); publicTime is already formatted "yyyy-MM-dd HH:mm".
 */
public class SystemInformsItem extends BaseInfo implements Serializable {

    private String title;
    private String content;
    private String thumbnaillUrl;
    private String detailUrl;
    /**
     * Kept as text, so sorting messages by it compares strings; with the fixed zero-padded
     * pattern, string order matches time order.
     */
    private String publicTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbnaillUrl() {
        return thumbnaillUrl;
    }

    public void setThumbnaillUrl(String thumbnaillUrl) {
        this.thumbnaillUrl = thumbnaillUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(String publicTime) {
        this.publicTime = publicTime;
    }

}
