/*
 * Serializes a NativeAd's data fields into a flat JSON object and rebuilds a NativeAd from such
 * text, through a single enum instance. Both methods must agree on every key: the write side uses
 * the getters and the read side the matching setters. Images go through image() as src, width and
 * height, and tracks are read back by AdResponseBean.getTracks.
 */
package com.dalneno.android.busybox.util;

import com.dalneno.ad.bean.AdResponseBean;
import com.dalneno.ad.bean.IconBean;
import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.bean.TrackBean;
import com.dalneno.ad.nativeads.NativeAd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a NativeAd to JSON and back, so the splash ad can be kept in preferences. Only the ad
 * data is kept, not listeners or registered views.
 */
public enum NativeUtil {
    /**
     * The single enum constant serves as the one shared instance; it holds no state.
     */
    INSTANCE;

    /**
     * Null for a null ad or when writing fails.
     */
    public String formatObjectToJson(NativeAd ad) {
        if (ad == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("contentType", ad.getContentType());
            json.put("actionType", ad.getActionType());
            json.put("actionName", ad.getActionName());
            json.put("type", ad.getType());
            // org.json drops a key whose value is null, so a null title or url is absent from the
            // text and comes back from optString as an empty string.
            json.put("title", ad.getTitle());
            json.put("desc", ad.getDesc());
            // With no icon the key is left out; reading then passes null to IconBean.initParseJson
            // and still sets an IconBean.
            if (ad.getIcon() != null) {
                json.put("icon", image(ad.getIcon().getSrc(), ad.getIcon().getWidth(), ad.getIcon().getHeight()));
            }
            // screenshots and tracks are always written, as empty arrays when the ad has none.
            JSONArray screenshots = new JSONArray();
            if (ad.getScreenshots() != null) {
                for (ScreenshotBean screenshot : ad.getScreenshots()) {
                    screenshots.put(image(screenshot.getSrc(), screenshot.getWidth(), screenshot.getHeight()));
                }
            }
            json.put("screenshots", screenshots);
            json.put("drawType", ad.getDrawType());
            json.put("clickUrl", ad.getClickUrl());
            JSONArray tracks = new JSONArray();
            if (ad.getTracks() != null) {
                // These six keys must match what AdResponseBean.getTracks reads, since that method
                // rebuilds the list on load.
                for (TrackBean track : ad.getTracks()) {
                    JSONObject t = new JSONObject();
                    t.put("type", track.getType());
                    t.put("imptrackUrl", track.getImptrackUrl());
                    t.put("ctrackUrl", track.getCtrackUrl());
                    t.put("contextCode", track.getContextCode());
                    t.put("filtrackUrl", track.getFiltrackUrl());
                    t.put("reqtrackUrl", track.getReqtrackUrl());
                    tracks.put(t);
                }
            }
            json.put("tracks", tracks);
            json.put("adPlatformIcon", ad.getAdPlatformIcon());
            // The key ctaText is stored for getAdCallToAction; key and accessor names differ here
            // and must stay paired with the read side.
            json.put("ctaText", ad.getAdCallToAction());
            json.put("clickTimeOut", ad.getClickTimeOut());
            json.put("fileSize", ad.getFileSize());
            json.put("sourceType", ad.getSourceType());
            // Any exception while writing is printed and yields null, the same result as a null
            // ad.
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null when the text is not a JSON object.
     */
    public NativeAd formatJsonToObject(String text) {
        try {
            // Missing numeric keys come back as 0 through optInt; a text that is not a JSON object
            // throws and ends in null.
            JSONObject json = new JSONObject(text);
            NativeAd ad = new NativeAd();
            ad.setContentType(json.optInt("contentType"));
            ad.setActionType(json.optInt("actionType"));
            ad.setActionName(json.optInt("actionName"));
            ad.setType(json.optInt("type"));
            ad.setTitle(json.optString("title"));
            ad.setDesc(json.optString("desc"));
            IconBean icon = new IconBean();
            icon.initParseJson(json.optJSONObject("icon"));
            ad.setIcon(icon);
            List<ScreenshotBean> screenshots = new ArrayList<>();
            JSONArray array = json.optJSONArray("screenshots");
            // The null check in the condition makes a missing array give an empty list, not null.
            for (int i = 0; array != null && i < array.length(); i++) {
                ScreenshotBean screenshot = new ScreenshotBean();
                screenshot.initParseJson(array.optJSONObject(i));
                screenshots.add(screenshot);
            }
            ad.setScreenshots(screenshots);
            ad.setDrawType(json.optInt("drawType"));
            ad.setClickUrl(json.optString("clickUrl"));
            ad.setTracks(AdResponseBean.getTracks(json.optJSONArray("tracks")));
            ad.setAdPlatformIcon(json.optString("adPlatformIcon"));
            ad.setAdCallToAction(json.optString("ctaText"));
            ad.setClickTimeOut(json.optInt("clickTimeOut"));
            ad.setFileSize(json.optString("fileSize"));
            ad.setSourceType(json.optInt("sourceType"));
            return ad;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gives the icon and every screenshot the same src, width and height shape.
     */
    private static JSONObject image(String src, int width, int height) throws Exception {
        JSONObject image = new JSONObject();
        image.put("src", src);
        image.put("width", width);
        image.put("height", height);
        return image;
    }
}
