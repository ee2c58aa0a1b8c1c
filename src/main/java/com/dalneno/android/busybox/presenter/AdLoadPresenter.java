/*
 * Loads two groups of native ads in sequence and reports progress to an attached view as state
 * messages. load() sets up the ad SDK and two fresh loaders, then requests the primary group; only
 * a successful primary load starts the secondary request. Results are appended to productAds and
 * recommendAds, which accumulate across loads until reset destroys them. Every failure path,
 * whether thrown, refused by ImageSizeHelper or reported by the SDK, ends in the failed state.
 */
package com.dalneno.android.busybox.presenter;

import android.content.Context;

import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.nativeads.CustomEventNativeAdsListener;
import com.dalneno.ad.nativeads.DalnenoNativeAds;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.ad.nativeads.NativeErrorCode;
import com.dalneno.android.busybox.R;
import com.dalneno.android.busybox.bean.AdItem;
import com.dalneno.android.busybox.model.AdList;
import com.dalneno.android.busybox.presenter.base.CommonInfoPresenter;
import com.dalneno.android.busybox.util.ImageSizeHelper;

import java.util.ArrayList;
import java.util.List;

public class AdLoadPresenter extends CommonInfoPresenter {

    /**
     * Application context, so the presenter never holds on to the activity that created it.
     */
    private Context context;
    private DalnenoNativeAds primaryAds;
    private DalnenoNativeAds secondaryAds;
    /**
     * Together with appKey, records whether the SDK was initialised and with which key, so a
     * repeated load with the same key skips reinitialising.
     */
    private boolean initialized = false;
    private String appKey = "";
    private AdList productAds;
    private AdList recommendAds;

    public AdLoadPresenter(Context context) {
        this.context = context.getApplicationContext();
        productAds = new AdList();
        recommendAds = new AdList();
    }

    /**
     * Shows the loading state first, so the view is updated even if setup fails immediately.
     */
    public void load(String appKey, String primaryPid, String secondaryPid) {
        showState(R.id.msg_product_loading);
        if (setupAds(appKey, primaryPid, secondaryPid)) {
            loadPrimaryAds();
        } else {
            showState(R.id.msg_product_failed);
        }
    }

    private boolean setupAds(String appKey, String primaryPid, String secondaryPid) {
        try {
            // Reinitialises on the first call or whenever the key changes; for example, loading
            // with key "k1" twice initialises once, and then loading with "k2" initialises again.
            if (!initialized || !this.appKey.equals(appKey)) {
                this.appKey = appKey;
                AdSystemValue.init(context, appKey);
                initialized = true;
            }

            // Each call builds new loaders, so a pid change takes effect on the next load; the
            // primary group asks for 5 ads and the secondary for 15.
            primaryAds = new DalnenoNativeAds(context);
            primaryAds.setAdPid(primaryPid);
            primaryAds.setAdCount(5);

            secondaryAds = new DalnenoNativeAds(context);
            secondaryAds.setAdPid(secondaryPid);
            secondaryAds.setAdCount(15);

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private void loadPrimaryAds() {
        if (ImageSizeHelper.canLoadAds()) {
            try {
                primaryAds.loadNativeAds(context, new CustomEventNativeAdsListener() {
                    @Override
                    public void onNativeAdsLoaded(List<NativeAd> nativeAdList) {
                        List<AdItem> adItemList = new ArrayList<>();
                        for (NativeAd ad : nativeAdList) {
                            AdItem item = new AdItem();
                            item.setNativeAd(ad);
                            adItemList.add(item);
                        }
                        productAds.addAll(adItemList);
                        // The secondary request is chained here, so it only starts after primary
                        // ads were added; a primary failure leaves recommendAds untouched.
                        loadSecondaryAds();
                    }

                    @Override
                    public void onNativeAdFailed(NativeErrorCode nativeErrorCode) {
                        showState(R.id.msg_product_failed);
                    }
                });
            } catch (Throwable e) {
                showState(R.id.msg_product_failed);
            }
        } else {
            showState(R.id.msg_product_failed);
        }
    }

    private void loadSecondaryAds() {
        if (ImageSizeHelper.canLoadAds()) {
            try {
                secondaryAds.loadNativeAds(context, new CustomEventNativeAdsListener() {
                    @Override
                    public void onNativeAdsLoaded(List<NativeAd> nativeAdList) {
                        List<AdItem> adItemList = new ArrayList<>();
                        for (NativeAd ad : nativeAdList) {
                            AdItem item = new AdItem();
                            item.setNativeAd(ad);
                            adItemList.add(item);
                        }
                        recommendAds.addAll(adItemList);
                        showState(R.id.msg_product_success);
                        // The empty state is chosen only when neither list holds any item after
                        // both loads; for example, 0 primary and 3 secondary ads give success.
                        if (recommendAds.isEmpty() && productAds.isEmpty()) {
                            showState(R.id.msg_product_empty);
                        } else {
                            showState(R.id.msg_product_success);
                        }
                    }

                    @Override
                    public void onNativeAdFailed(NativeErrorCode nativeErrorCode) {
                        showState(R.id.msg_product_failed);
                    }
                });
            } catch (Throwable e) {
                showState(R.id.msg_product_failed);
            }
        } else {
            showState(R.id.msg_product_failed);
        }
    }

    public AdList getRecommendAds() {
        return recommendAds;
    }

    public AdList getProductAds() {
        return productAds;
    }

    /**
     * Destroys both groups before detaching, so the NativeAd objects are released even though no
     * view will receive further states.
     */
    public void reset() {
        recommendAds.destroyAll();
        productAds.destroyAll();
        detachView();
    }
}
