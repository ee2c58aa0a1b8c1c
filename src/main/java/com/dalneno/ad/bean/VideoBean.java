package com.dalneno.ad.bean;

import com.dalneno.ad.unproguard.IUnProguard;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Video of a creative ("video"). A null object leaves every field empty.
 */
public class VideoBean implements IUnProguard, Serializable {
    private static final long serialVersionUID = 1L;

    private String src = "";
    private int duration;
    private int width;
    private int height;

    public void initParseJson(JSONObject obj) {
        if (obj == null) {
            return;
        }
        src = obj.optString("src");
        duration = obj.optInt("duration");
        width = obj.optInt("width");
        height = obj.optInt("height");
    }

    public String getSrc() {
        return src;
    }

    public int getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
