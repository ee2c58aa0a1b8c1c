package com.dalneno.ad.mobileads;

import android.view.View;

public interface CustomEventInterstitialListener {
    void onInterstitialLoaded(View interstitialView);

    void onInterstitialFailed(DalnenoErrorCode errorCode);

    void onInterstitialShown();

    void onInterstitialClicked();

    void onLeaveApplication();

    void onInterstitialDismissed();

    /** A label saying how the ad was rendered or which network served it. */
    void AdSource(String source);
}
