/*
 * Holds one third-party SDK ad item: placement id, package and class names, creative, network and
 * draw type codes, and tracking links. AdResponseBean.getSdkBean creates it for items whose
 * adNetType is 2 and calls initParseJson, so adnetType reads 2 after that path. The parse uses opt
 * getters only, so absent keys give 0 or an empty string instead of exceptions.
 */
package com.dalneno.ad.bean;

import com.dalneno.ad.unproguard.IUnProguard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdResponseSdkBean extends AdBaseBean implements IUnProguard{
    private String adPid;// 		广告位的pid
    private String packageName;
    private String className;
    private int creativeType;//  创意类型
    private int adnetType;//			广告商id
    private int drawType;//	展示类型
    private List<TrackBean> tracks = new ArrayList<TrackBean>();//统计

    public String getAdPid() {
        return adPid;
    }

    public void setAdPid(String adPid) {
        this.adPid = adPid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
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

    public List<TrackBean> getTracks() {
        return tracks;
    }

    public void setTracks(List<TrackBean> tracks) {
        this.tracks = tracks;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Tracks are cleared and refilled in place rather than replaced. A repeated parse therefore
     * swaps out the old links while the list object handed out by getTracks stays the same, unless
     * setTracks has replaced it. A missing tracks array leaves the list empty.
     */
    public void initParseJson(JSONObject obj) {
        adnetType = obj.optInt("adNetType");
        adPid = obj.optString("adPid");
        packageName = obj.optString("packageName");
        className = obj.optString("className");
        creativeType = obj.optInt("creativeType");
        drawType = obj.optInt("drawType");
        tracks.clear();
        tracks.addAll(AdResponseBean.getTracks(obj.optJSONArray("tracks")));
    }
}
