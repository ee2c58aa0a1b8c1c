/*
 * Loads a single native ad for one ad source's id as a main-thread task and keeps it as an AdData,
 * readable through getAdData once the load callback has fired. The inherited latch, when set, is
 * counted down on success and on failure alike, so a caller waiting on it is released in either
 * outcome.
 */
package com.dalneno.android.news.advert.loader;

import android.content.Context;

import com.dalneno.ad.nativeads.CustomEventNativeListener;
import com.dalneno.ad.nativeads.DalnenoNative;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.ad.nativeads.NativeErrorCode;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.util.MainThreadTask;

public class AdNativeLoader extends MainThreadTask {

    private DalnenoNative nativeAd;
    private AdData adData;
    private Context context;

    public AdNativeLoader(AdSource adSource, Context context) {
        this.context = context;
        nativeAd = new DalnenoNative(context);
        nativeAd.setAdPid(String.valueOf(adSource.getAdvertId()));
    }


    /**
     * Null until a non-null ad is delivered, and it stays null after a failure.
     */
    public AdData getAdData() {
        return adData;
    }

    @Override
    public void run() {
        nativeAd.loadNativeAd(context, new CustomEventNativeListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                if (nativeAd != null) {
                    AdData ad = new AdData();
                    // The id comes from the ad object's hashCode. The position is fixed at -1,
                    // unlike the multi-ad loader, which takes slots from the source.
                    ad.setId(nativeAd.hashCode());
                    ad.setNativeAd(nativeAd);
                    ad.setPosition(-1);
                    if(DebugLog.enabled) {
                        DebugLog.error("browser-inject",
                                "----------------------");
                    }
                    adData = ad;
                }
                if(latch != null)   {
                    latch.countDown();
                }
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode nativeErrorCode) {
                if(latch != null)   {
                    latch.countDown();
                }
            }
        });
    }
}
