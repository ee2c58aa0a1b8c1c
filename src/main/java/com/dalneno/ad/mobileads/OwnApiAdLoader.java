package com.dalneno.ad.mobileads;

import android.content.Context;

import com.dalneno.ad.bean.AdOwnApiResponseBean;
import com.dalneno.ad.bean.AdResponseBaseBean;
import com.dalneno.ad.bean.AdResponseNativeBean;
import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.listeners.ICallBackListeners;
import com.dalneno.ad.nativeads.CustomEventNativeListener;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.ad.nativeads.NativeErrorCode;
import com.dalneno.ad.request.AdLoader;
import com.dalneno.ad.utils.BrowserLauncher;
import com.dalneno.ad.utils.NativeAdConverter;

import java.util.Map;

/**
 * Fetches one own-API response and delivers its first native creative (creative type 3 whose
 * package is not installed) as a NativeAd.
 */
public class OwnApiAdLoader {
    /**
     * Replaced by ct seconds times 1000 when ct is positive.
     */
    private int clickTimeout = 20000;

    public void loadAd(final Context context, final CustomEventNativeListener listener, final Map<String, Object> params, final Map<String, String> unitParams) {
        AdLoader.requestOwnApi((String) params.get("AD_OWN_API_URL"), params, new ICallBackListeners() {
            @Override
            public void error(String msg) {
                if (listener != null) {
                    listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                }
            }

            @Override
            public void callback(int tag, Object object) {
                NativeAd nativeAd = null;
                AdOwnApiResponseBean response = (AdOwnApiResponseBean) object;
                if (response != null) {
                    if (response.getCt() > 0) {
                        clickTimeout = response.getCt() * 1000;
                    }
                    for (Object item : response.getItems()) {
                        if (item instanceof AdResponseNativeBean) {
                            nativeAd = toNativeAd((AdResponseNativeBean) item);
                            break;
                        }
                    }
                }
                if (listener == null) {
                    return;
                }
                if (nativeAd != null) {
                    listener.onNativeAdLoaded(nativeAd);
                } else {
                    listener.onNativeAdFailed(response == null ? NativeErrorCode.UNSPECIFIED : NativeErrorCode.EMPTY_AD_RESPONSE);
                }
            }
        });
    }

    private NativeAd toNativeAd(AdResponseNativeBean nativeBean) {
        for (AdResponseBaseBean ad : nativeBean.getAds()) {
            if (ad != null && ad.getCreativeType() == 3
                    && !BrowserLauncher.isPackageInstalled(AdSystemValue.mContext, ad.getPackageName())) {
                return NativeAdConverter.toNativeAd(ad, clickTimeout);
            }
        }
        return null;
    }
}
