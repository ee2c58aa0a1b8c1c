package com.dalneno.ad.mobileads;

import android.content.Context;

import com.dalneno.ad.bean.AdResponseBean;
import com.dalneno.ad.unproguard.IUnProguard;

import java.util.Map;

public class InterstitialRequest implements IUnProguard {
    private AdInterstitialFactory interstitialFactory;

    /**
     * Each call replaces the factory. Only the most recent one is cleared by destory.
     */
    protected void getInterstitialData(Context context, Map<String, Object> adNetWorkData,
                                       AdResponseBean response, CustomEventInterstitialListener listener) {
        interstitialFactory = new AdInterstitialFactory();
        interstitialFactory.load(context, adNetWorkData, response, listener);
    }

    /**
     * The adapters are invalidated and dropped before the factory itself is destroyed.
     */
    protected void destory() {
        if (interstitialFactory != null) {
            Map<Integer, CustomEventInterstitial> interstitials = interstitialFactory.getInterstitials();
            if (interstitials != null) {
                for (CustomEventInterstitial interstitial : interstitials.values()) {
                    interstitial.onInvalidate();
                }
                interstitials.clear();
            }
            interstitialFactory.destroy();
        }
    }
}
