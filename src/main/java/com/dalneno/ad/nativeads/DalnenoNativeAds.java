package com.dalneno.ad.nativeads;

import android.content.Context;

import com.dalneno.ad.bean.AdResponseBean;
import com.dalneno.ad.listeners.ICallBackListeners;
import com.dalneno.ad.log.Logger;
import com.dalneno.ad.request.AdLoader;
import com.dalneno.ad.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a list of up to adCount native ads for an ad unit through NativeAdLoader2.
 */
public class DalnenoNativeAds {
    private static final String TAG = "DalnenoNativeAds";
    private Context context;
    private String adPid;
    private int adCount = 1;
    private NativeAdLoader2 nativeAdLoader;

    public DalnenoNativeAds(Context context) {
        this.context = context;
    }

    public String getAdPid() {
        return adPid;
    }

    public void setAdPid(String adPid) {
        this.adPid = adPid;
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
        params.put("com_dalneno_ad_unit_id", adPid);
        params.put("com_dalneno_ad_width", DensityUtils.getScreenWidth(context));
        params.put("com_dalneno_ad_height", DensityUtils.getScreenHeight(context));
        params.put("AD_COUNT_KEY", Integer.valueOf(adCount));
        AdLoader.requestAd(params, new ICallBackListeners<AdResponseBean>() {
            @Override
            public void error(String msg) {
                Logger.logTagged(TAG, msg);
                if (listener != null) {
                    listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                }
            }

            @Override
            public void callback(int status, AdResponseBean response) {
                if (1 != status) {
                    nativeAdLoader = new NativeAdLoader2();
                    nativeAdLoader.loadAds(context, params, response, listener);
                } else if (listener != null) {
                    listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                }
            }
        });
    }

    public void destory() {
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
    }
}
