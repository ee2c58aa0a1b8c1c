/*
 * Describes one news channel tab: name, icon, order, selection, ad places, country, tab type and
 * lock state. Identity rests on uniqueId: getId returns it, setId writes it, and equals and
 * hashCode compare only it. channelId is a separate value. toString prints every field.
 */
package com.dalneno.android.contentsdk.bean;

import com.dalneno.base.android.mob.bean.NewsItem;

import java.io.Serializable;

/***************************************************
 *
 * 描述: 资讯频道
 *
 ***************************************************/

public class NewsChannel implements NewsItem, Serializable {

    /**
     * RECOMMEND and FORCE_LOCK both equal 1, so a bare 1 means nothing on its own; pick the
     * constant that belongs to the field being compared.
     */
    public static final int RECOMMEND = 1;// 推荐

    public static final int UN_FORCE_LOCK = 0;// 不需要强制锁定
    public static final int FORCE_LOCK = 1;// 需要强制锁定

    private long channelId;

    private long uniqueId;
    private String iconUrl;
    private String name;
    private int selected;
    private long adPlaces;
    private int orderId;
    /**
     * Explicitly set to 0, which is the same as the default int value.
     */
    private int isNewTag = 0;
    private int country;

    private long requestId;

    /**
     * The field name starts with a capital letter; getBusinessType and setBusinessType are its
     * accessors.
     */
    private int BusinessType;

    private String desc;

    private int alert;

    private int tabType;

    private int forceLock;


    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getIsNewTag() {
        return isNewTag;
    }

    public void setIsNewTag(int isNewTag) {
        this.isNewTag = isNewTag;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public long getAdPlaces() {
        return adPlaces;
    }

    public void setAdPlaces(long adPlaces) {
        this.adPlaces = adPlaces;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Returns uniqueId, not channelId.
     */
    @Override
    public long getId() {
        return uniqueId;
    }

    public void setId(long id) {
        this.uniqueId = id;
    }

    /**
     * Folds the 64-bit uniqueId into 32 bits by XORing its high and low halves, the same way
     * Long.hashCode does. For example, uniqueId 0x100000001 gives 1 ^ 1 = 0. This matches equals,
     * which also looks only at uniqueId.
     */
    @Override
    public int hashCode() {
        return (int) (uniqueId ^ (uniqueId >>> 32));
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public int getBusinessType() {
        return BusinessType;
    }

    public void setBusinessType(int businessType) {
        BusinessType = businessType;
    }

    public String getDesc() {

        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getAlert() {
        return alert;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public int getForceLock() {
        return forceLock;
    }

    public void setForceLock(int forceLock) {
        this.forceLock = forceLock;
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a plain
     * NewsChannel even when uniqueId matches; null gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NewsChannel that = (NewsChannel) o;
        return uniqueId == that.uniqueId;
    }

    @Override
    public String toString() {
        return "NewsChannel{" +
                "channelId=" + channelId +
                ", uniqueId=" + uniqueId +
                ", iconUrl='" + iconUrl + '\'' +
                ", name='" + name + '\'' +
                ", selected=" + selected +
                ", adPlaces=" + adPlaces +
                ", orderId=" + orderId +
                ", isNewTag=" + isNewTag +
                ", country=" + country +
                ", requestId=" + requestId +
                ", BusinessType=" + BusinessType +
                ", desc='" + desc + '\'' +
                ", alert=" + alert +
                ", tabType=" + tabType +
                ", forceLock=" + forceLock +
                '}';
    }
}
