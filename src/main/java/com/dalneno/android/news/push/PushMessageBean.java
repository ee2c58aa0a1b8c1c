/*
 * Serializable holder for one push message with plain getters and setters and no logic;
 * SplashActivity receives it as an Intent extra.
 */
package com.dalneno.android.news.push;

import com.dalneno.base.android.mob.bean.BaseInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 推送消息. Filled by PushMessageUtil.fromJson; id is the message id kept by the shown-push store,
 * pushId the notification id and statistics id. from: 0 pushed, 1 pulled.
 */
public class PushMessageBean extends BaseInfo implements Serializable {

    /**
     * Object fields stay null and numbers zero until set, so readers must allow a null title, url,
     * icon or extraParams.
     */
    private int pushId;
    private int from;
    private int action;
    private int showType;
    private long newsId;
    private long time;
    private String title;
    private String summary;
    private String icon;
    private String bigIcon;
    private String url;
    /**
     * Declared as HashMap so the field type is Serializable. The setter stores the caller's map
     * itself, and the getter returns it, so changes on either side show in the other.
     */
    private HashMap<String, String> extraParams;

    public int getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        this.extraParams = extraParams;
    }
}
