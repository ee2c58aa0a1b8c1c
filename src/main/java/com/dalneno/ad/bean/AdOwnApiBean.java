/*
 * Holds an item that the server marks as its own API type: an ad URL, a class name, and creative,
 * network and draw type codes. AdResponseBean builds one through getAdOwnApiBean when an item's
 * adNetType is 5. initParseJson copies the values with opt getters, so absent keys give 0 or an
 * empty string instead of an exception.
 */
package com.dalneno.ad.bean;

import org.json.JSONObject;

/**
 * 自家api返回广告内容处理
 */

public class AdOwnApiBean extends AdBaseBean{
    /**
     * Both strings start empty, so their getters return non-null values before any parse.
     */
    private String apiAdUrl = "";
    private String className = "";
    private int creativeType;
    //广告平台
    private int adnetType;
    private int drawType;

    public String getApiAdUrl() {
        return apiAdUrl;
    }

    public void setApiAdUrl(String apiAdUrl) {
        this.apiAdUrl = apiAdUrl;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public int getAdnetType() {
        return adnetType;
    }

    public void setAdnetType(int adnetType) {
        this.adnetType = adnetType;
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void initParseJson(JSONObject obj) {
        // Read from the same adNetType key that AdResponseBean switches on, so after that path
        // this field holds 5.
        adnetType = obj.optInt("adNetType");
        className = obj.optString("className");
        creativeType = obj.optInt("creativeType");
        // The JSON key is adAPIUrl, which differs in case from the field name.
        apiAdUrl = obj.optString("adAPIUrl");
        drawType = obj.optInt("drawType");
    }
}
