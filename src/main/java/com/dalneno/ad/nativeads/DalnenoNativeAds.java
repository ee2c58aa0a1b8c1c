/*
 * Uses the parent class's request path and its requestAd. The params carry AD_COUNT_KEY with the
 * current adCount, and the answer goes to a NativeAdsLoader. This loader field is separate from
 * the parent's private one. The overridden destory releases only this one.
 */
package com.dalneno.ad.nativeads;

import android.content.Context;

import com.dalneno.ad.bean.AdResponseBean;
import com.dalneno.ad.listeners.ICallBackListeners;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a list of up to adCount native ads for an ad unit through NativeAdsLoader.
 */
public class DalnenoNativeAds extends DalnenoNative {
    private static final String TAG = "DalnenoNativeAds";
    /**
     * Defaults to 1. No check rejects zero or negative values; they are passed on as they are.
     */
    private int adCount = 1;
    private NativeAdsLoader nativeAdLoader;

    public DalnenoNativeAds(Context context) {
        super(context);
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    /**
     * Must be called on a thread with a Looper; the listener is called on the main thread.
     */
    public void loadNativeAds(final Context context, final CustomEventNativeAdsListener listener) {
        final Map<String, Object> params = new HashMap<String, Object>();
        // Stored as an Integer because NativeAdsLoader casts this value to Integer.
        params.put("AD_COUNT_KEY", Integer.valueOf(adCount));
        requestAd(TAG, context, params, new ICallBackListeners<AdResponseBean>() {
            @Override
            public void error(String msg) {
                if (listener != null) {
                    listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                }
            }

            @Override
            public void callback(int status, AdResponseBean response) {
                // Replaced on every answer, so destory reaches only the latest loader.
                nativeAdLoader = new NativeAdsLoader();
                nativeAdLoader.loadAds(context, params, response, listener);
            }
        });
    }

    @Override
    public void destory() {
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
    }
}
