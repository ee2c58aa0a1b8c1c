/*
 * Pairs a network type, kept here as a String rather than an int, with a list of
 * AdResponseBaseBean ads. The list starts empty and non-null until setAds replaces it.
 */
package com.dalneno.ad.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdResponseJsonBean implements Serializable {

    private String adnetType;
    private List<AdResponseBaseBean> ads = new ArrayList<AdResponseBaseBean>();

    public String getAdnetType() {
        return adnetType;
    }

    public void setAdnetType(String adnetType) {
        this.adnetType = adnetType;
    }

    public List<AdResponseBaseBean> getAds() {
        return ads;
    }

    public void setAds(List<AdResponseBaseBean> ads) {
        this.ads = ads;
    }

}
