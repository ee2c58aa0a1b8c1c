package com.dalneno.ad.bean;

import com.dalneno.ad.unproguard.IUnProguard;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Small image of a creative ("icon"). A null object leaves every field empty.
 */
public class IconBean implements IUnProguard, Serializable {
    private static final long serialVersionUID = 1L;

    private String src = "";
    private int width;
    private int height;

    public void initParseJson(JSONObject obj) {
        if (obj == null) {
            return;
        }
        src = obj.optString("src");
        width = obj.optInt("width");
        height = obj.optInt("height");
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
