/*
 * Ties an SDK ad view to the label of its clickable region and to the tracking links that go with
 * it.
 */
package com.dalneno.ad.bean;

import android.view.View;

import java.util.List;

/**
 * 用于绑定sdk广告view和可点击区域
 */

public class AdViewBinding {
    private View adView;//sdk广告view
    /**
     * Defaults to an empty string, so getLabel is never null before setLabel is called. tracks, by
     * contrast, stays null until setTracks.
     */
    private String label = ""; //可点击区域
    private List<TrackBean> tracks;

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<TrackBean> getTracks() {
        return tracks;
    }

    public void setTracks(List<TrackBean> tracks) {
        this.tracks = tracks;
    }
}
