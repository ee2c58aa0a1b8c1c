/*
 * loadNativeAd builds a fresh params map and hands it to requestAd. requestAd adds the unit id and
 * screen size and sends the map through AdLoader. A non-error answer creates a new NativeAdLoader,
 * which gets the same map and the response. Every kind of failure reaches the caller's listener as
 * UNSPECIFIED.
 */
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
 * Loads one native ad for an ad unit: the ad server's answer goes through NativeAdLoader, which
 * delivers the first usable ad.
 */
public class DalnenoNative {
    private static final String TAG = "DalnenoNative";
    private Context context;
    private String adPid;
    /**
     * Null until the first non-error answer. destory does nothing before then, and a later load
     * replaces the field.
     */
    private NativeAdLoader nativeAdLoader;

    public DalnenoNative(Context context) {
        this.context = context;
    }

    public String getAdPid() {
        return adPid;
    }

    public void setAdPid(String adPid) {
        this.adPid = adPid;
    }

    /**
     * Must be called on a thread with a Looper; the listener is called on the main thread.
     */
    public void loadNativeAd(final Context context, final CustomEventNativeListener listener) {
        // The same map goes to requestAd and then to the loader, so the loader sees the unit id
        // and screen size keys added there.
        final Map<String, Object> params = new HashMap<String, Object>();
        requestAd(TAG, context, params, new ICallBackListeners<AdResponseBean>() {
            @Override
            public void error(String msg) {
                if (listener != null) {
                    listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                }
            }

            @Override
            public void callback(int status, AdResponseBean response) {
                // A new loader is created for each answer, so only the latest one is kept for
                // destory.
                nativeAdLoader = new NativeAdLoader();
                nativeAdLoader.loadAd(context, params, response, listener);
            }
        });
    }

    /**
     * Asks the ad server for the ad unit, adding its id and the screen size to params. An error
     * (logged under tag) or status 1 goes to callBack.error, any other answer to callBack.callback.
     */
    void requestAd(final String tag, Context context, Map<String, Object> params, final ICallBackListeners<AdResponseBean> callBack) {
        // adPid is still null if setAdPid was never called; the key is put regardless.
        params.put("com_dalneno_ad_unit_id", adPid);
        params.put("com_dalneno_ad_width", DensityUtils.getScreenWidth(context));
        params.put("com_dalneno_ad_height", DensityUtils.getScreenHeight(context));
        AdLoader.requestAd(params, new ICallBackListeners<AdResponseBean>() {
            @Override
            public void error(String msg) {
                // Only transport errors are logged here.
                Logger.logTagged(tag, msg);
                callBack.error(msg);
            }

            @Override
            public void callback(int status, AdResponseBean response) {
                // Status 1 becomes error(null). It reaches the error path with no message and is
                // not logged under tag.
                if (1 != status) {
                    callBack.callback(status, response);
                } else {
                    callBack.error(null);
                }
            }
        });
    }

    /**
     * Releases only the loader from the latest load.
     */
    public void destory() {
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
    }
}
