/*
 * Groups the ads of one own, direct or third-party API item. AdResponseBean.getNativeBean builds
 * it, and initParseJson turns each element of the ads array into an AdResponseBaseBean, appended
 * in array order.
 */
package com.dalneno.ad.bean;

import com.dalneno.ad.unproguard.IUnProguard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdResponseNativeBean extends AdBaseBean implements IUnProguard {
    private int adnetType;
    private List<AdResponseBaseBean> ads = new ArrayList<AdResponseBaseBean>();

    public int getAdnetType() {
        return adnetType;
    }

    public void setAdnetType(int adnetType) {
        this.adnetType = adnetType;
    }

    public List<AdResponseBaseBean> getAds() {
        return ads;
    }

    public void setAds(List<AdResponseBaseBean> ads) {
        this.ads = ads;
    }

    public void initParseJson(JSONObject obj) {
        adnetType = obj.optInt("adnetType");
        // An ads array is required here, because optJSONArray returns null when the key is missing
        // or holds something other than an array. The list is not cleared, so repeated parses
        // append.
        JSONArray ary = obj.optJSONArray("ads");
        for (int i = 0; i < ary.length(); i ++ ) {
            JSONObject o = ary.optJSONObject(i);
            AdResponseBaseBean base = new AdResponseBaseBean();
            base.initParseJson(o);
            ads.add(base);
        }
    }
}
