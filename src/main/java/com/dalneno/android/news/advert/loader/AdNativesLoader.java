/*
 * Asks the ad SDK for five native ads for one ad source as a main-thread task and turns them into
 * AdData entries, each placed at a slot from the source's position list. The source's show
 * strategy decides how each ad's show type is computed through AdKeyUtils. When a batch is
 * delivered, the ads object is handed back to the source, and the inherited latch, when set, is
 * counted down on both success and failure.
 */
package com.dalneno.android.news.advert.loader;

import android.content.Context;

import com.dalneno.ad.nativeads.CustomEventNativeAdsListener;
import com.dalneno.ad.nativeads.DalnenoNativeAds;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.ad.nativeads.NativeErrorCode;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.util.MainThreadTask;

import java.util.ArrayList;
import java.util.List;

public class AdNativesLoader extends MainThreadTask {

    private DalnenoNativeAds nativeAds;
    private List<AdData> adDataList;
    private AdSource source;
    private Context context;

    public AdNativesLoader(AdSource source, Context context) {
        this.context = context;
        this.source = source;
        adDataList = new ArrayList<AdData>();
        nativeAds = new DalnenoNativeAds(context);
        nativeAds.setAdCount(5);
        nativeAds.setAdPid(String.valueOf(source.getAdvertId()));
    }

    /**
     * Strategy 2 selects the quality code, which prefers a screenshot. Every other value uses the
     * type code, which also tells icon-plus-screenshot ads apart.
     */
    private static int computeShowType(NativeAd nativeAd, int showStrategy) {
        if (showStrategy != 2) {
            return AdKeyUtils.getAdTypeCode(nativeAd);
        } else {
            return AdKeyUtils.getAdQualityCode(nativeAd);
        }
    }

    public List<AdData> getAdDataList() {
        return adDataList;
    }

    @Override
    public void run() {
        nativeAds.loadNativeAds(context, new CustomEventNativeAdsListener() {
            @Override
            public void onNativeAdsLoaded(List<NativeAd> list) {
                if (list != null) {
                    int count = 0;
                    List<Integer> positionList = source.getPositionList();
                    int positionSize = positionList.size();
                    for(NativeAd nativeAd : list) {
                        // Ads beyond the number of positions are skipped: five ads with positions
                        // [2, 8] give two entries, at slots 2 and 8, in delivery order.
                        if(count < positionSize) {
                            AdData ad = new AdData();
                            ad.setId(nativeAd.hashCode());
                            ad.setNativeAd(nativeAd);
                            ad.setShowType(computeShowType(nativeAd, source.getShowStrategy()));
                            ad.setPosition(positionList.get(count));
                            if(DebugLog.enabled) {
                                DebugLog.error("browser-inject", "----------------------");
                            }
                            adDataList.add(ad);
                            count++;
                        }
                    }
                }
                // Runs even when the delivered list is null, but not on failure.
                source.setAdvertOperation(nativeAds);
                if(latch != null)  {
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
