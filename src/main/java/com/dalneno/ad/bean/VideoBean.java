package com.dalneno.ad.bean;

import org.json.JSONObject;

/**
 * Video of a creative ("video"). A null object leaves every field empty.
 */
public class VideoBean extends IconBean {
    private static final long serialVersionUID = 1L;

    private int duration;

    @Override
    public void initParseJson(JSONObject obj) {
        super.initParseJson(obj);
        if (obj != null) {
            duration = obj.optInt("duration");
        }
    }

    public int getDuration() {
        return duration;
    }
}
