/*
 * Holds one ad creative: priority, status and type codes, a counter, title and description, icon,
 * image, landing and download URLs, a package id, a display duration for image ads, and start and
 * end times for the delivery window. Every field is a plain value written through a setter or left
 * at its default. The class does no parsing and no validation, so callers get back exactly what
 * they stored.
 */
package com.dalneno.ad.bean;

/**
 * Bean-广告信息类
 */
public class AdCreativeInfo {
    //优先级
    private int priority;
    //状态
    private int status;
    private String adId;
    private String adTitle;
    private String adDesc;
    //类型
    private int flag;
    //计数器
    private int count;
    /**
     * The URLs and the package id are kept as plain strings with no format check, and stay null
     * until their setters are called.
     */
    private String iconUrl;
    private String imageUrl;
    private String landingUrl;
    private String downloadUrl;
    private String packageId;
    //图片广告展示时长
    private int duration;
    //广告开始投放时间
    private long startTime;
    //广告停止投放时间
    private long endTime;

    private int loadCount = 0;
    private int clickCount = 0;


    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStatus() {
        return status;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * startTime and endTime are only stored and returned. Nothing in this class compares either
     * one with the current time or with each other, so any filtering by delivery window has to
     * happen in the caller.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
