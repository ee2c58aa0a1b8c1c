package com.dalneno.ad.mobileads;

import android.view.View;

public interface CustomEventBannerListener {
    void onBannerLoaded(View bannerView);

    void onBannerFailed(DalnenoErrorCode errorCode);

    void onBannerClicked();

    void onBannerExpanded();

    void onBannerCollapsed();

    void onLeaveApplication();

    /** A label saying how the ad was rendered or which network served it. */
    void AdSource(String source);
}
