/*
 * Holds one set of configuration values for the SDK as plain mutable fields: device identity,
 * channel and app identifiers, connection state codes and the keys used for signing. Each accessor
 * reads or writes its field directly, with no validation, copying or locking, so callers that
 * share one instance across threads must coordinate access themselves. Unset String fields stay
 * null and unset numeric fields stay 0.
 */
package com.dalneno.base.android.mob.config;

/**
 * 配置信息
 *
 */
public class MobConfig {

    private String rootPathName;
    private String channelName;
    private String sdkVersion;
    private String appId;
    /**
     * The three int status fields hold whatever codes the caller supplies; nothing here checks
     * their range, and each reads 0 until it is set.
     */
    private int powerConnectionStatus;
    private int screenStatus;
    private int networkType;
    private String applicationVersion;

    //上次载入配置的时间
    private long lastUpdateTime;
    /**
     * imei
     */
    private String imei;
    /**
     * 操作系统
     */
    private String osVersion;
    private String countryCode;

    /**
     * UUID
     */
    private String uuid;
    private String token;

    /**
     * Secrets used to sign request parameters (RequestParams); set by the application.
     */
    private String appKey;
    /**
     * Neither signKey nor appKey appears in toString, so logging the object does not print either
     * key.
     */
    private String signKey;

    public String getChannelName() {
        // The channel name is stored in channelName. The rootPathName field backs the root path
        // name instead.
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Reads the rootPathName field, not channelName; see getChannelName.
     */
    public String getRootPathName() {
        return rootPathName;
    }

    public void setRootPathName(String rootPathName) {
        this.rootPathName = rootPathName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getToken() {
        return token;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    @Override
    public String toString() {
        // Only rootPathName, the two status codes and applicationVersion are printed; a null
        // String field shows as the text null through string concatenation.
        return "MobConfig{" +
                "rootPathName='" + rootPathName + '\'' +
                ", powerConnectionStatus=" + powerConnectionStatus +
                ", screenStatus=" + screenStatus +
                ", applicationVersion=" + applicationVersion +
                '}';
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * The value is stored as given; nothing here compares it with the current time or requires it
     * to increase.
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
