package com.dalneno.ad.mobileads;

import android.content.Context;

import com.dalneno.ad.bean.AdOwnApiResponseBean;
import com.dalneno.ad.bean.AdResponseBaseBean;
import com.dalneno.ad.bean.AdResponseNativeBean;
import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.listeners.ICallBackListeners;
import com.dalneno.ad.nativeads.CustomEventNativeAdsListener;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.ad.nativeads.NativeErrorCode;
import com.dalneno.ad.request.AdLoader;
import com.dalneno.ad.utils.BrowserLauncher;
import com.dalneno.ad.utils.NativeAdConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fetches one own-API response and delivers the native creatives (creative type 3, package not
 * installed) of all its native items, at most AD_COUNT_KEY of them when that is set.
 */
public class OwnApiLoader {
    private int clickTimeout = 20000;

    public void load(final Context context, final CustomEventNativeAdsListener listener, final Map<String, Object> params, final Map<String, String> unitParams) {
        final int adCount = params.get("AD_COUNT_KEY") instanceof Integer ? (Integer) params.get("AD_COUNT_KEY") : 0;
        AdLoader.requestOwnApi((String) params.get("AD_OWN_API_URL"), params, new ICallBackListeners() {
            @Override
            public void error(String msg) {
                if (listener != null) {
                    listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                }
            }

            @Override
            public void callback(int tag, Object object) {
                List<NativeAd> nativeAds = new ArrayList<NativeAd>();
                AdOwnApiResponseBean response = (AdOwnApiResponseBean) object;
                if (response != null) {
                    if (response.getCt() > 0) {
                        clickTimeout = response.getCt() * 1000;
                    }
                    for (Object item : response.getItems()) {
                        if (item instanceof AdResponseNativeBean) {
                            collect((AdResponseNativeBean) item, nativeAds);
                        }
                    }
                }
                if (adCount > 0 && nativeAds.size() > adCount) {
                    nativeAds = new ArrayList<NativeAd>(nativeAds.subList(0, adCount));
                }
                if (listener == null) {
                    return;
                }
                if (!nativeAds.isEmpty()) {
                    listener.onNativeAdsLoaded(nativeAds);
                } else {
                    listener.onNativeAdFailed(response == null ? NativeErrorCode.UNSPECIFIED : NativeErrorCode.EMPTY_AD_RESPONSE);
                }
            }
        });
    }

    private void collect(AdResponseNativeBean nativeBean, List<NativeAd> nativeAds) {
        for (AdResponseBaseBean ad : nativeBean.getAds()) {
            if (ad != null && ad.getCreativeType() == 3
                    && !BrowserLauncher.isPackageInstalled(AdSystemValue.mContext, ad.getPackageName())) {
                nativeAds.add(NativeAdConverter.toNativeAd(ad, clickTimeout));
            }
        }
    }
}
