package com.dalneno.ad.mobileads;

import android.view.View;

import com.dalneno.ad.bean.TrackBean;

import java.util.List;

/**
 * Result of an own-API interstitial; the tracks belong to the rendered creative.
 */
public interface ApiEventInterstitialListener {
    void onInterstitialLoaded(View interstitialView, String label, List<TrackBean> tracks);

    void onInterstitialFailed(DalnenoErrorCode errorCode);
}
