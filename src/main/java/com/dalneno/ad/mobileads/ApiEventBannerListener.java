package com.dalneno.ad.mobileads;

import android.view.View;

import com.dalneno.ad.bean.TrackBean;

import java.util.List;

/**
 * Result of an own-API banner; the tracks belong to the rendered creative.
 */
public interface ApiEventBannerListener {
    void onBannerLoaded(View bannerView, String label, List<TrackBean> tracks);

    void onBannerFailed(DalnenoErrorCode errorCode);

    void onBannerClick();

    void AdSource(String source);
}
