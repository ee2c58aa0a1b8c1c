/*
 * Keeps a single BannerAdLoader at a time. getBannerData first tears down the previous loader and
 * its banners, then starts a new load that reports to the given listener. destory invalidates each
 * banner the loader holds, empties that list and destroys the loader. The field is not nulled, so
 * calling destory again repeats these calls on the same loader.
 */
package com.dalneno.ad.mobileads;

import android.content.Context;

import com.dalneno.ad.bean.AdResponseBean;
import com.dalneno.ad.unproguard.IUnProguard;

import java.util.List;
import java.util.Map;

public class BannerRequest implements IUnProguard {
    private BannerAdLoader mAdViewFactory;

    /**
     * Each call replaces the loader. The previous one is cleared before it is replaced.
     */
    protected void getBannerData(final Context mContext,
                                 Map<String, Object> mAdNetWorkData,
                                 AdResponseBean response,
                                 final CustomEventBannerListener mbannerListener) {
        // Teardown must come before the field is overwritten, otherwise the old loader's banners
        // would no longer be reachable.
        destory();
        mAdViewFactory = new BannerAdLoader();
        mAdViewFactory.loadAds(mContext, mAdNetWorkData, response, mbannerListener);
    }

    protected void destory() {
        if (mAdViewFactory != null) {
            clearCustomBanner(mAdViewFactory.getBanners());
            mAdViewFactory.destroy();
        }
    }

    private void clearCustomBanner(List<CustomEventBanner> mBannerlist) {
        // A null list is skipped. Otherwise every banner gets onInvalidate before the list is
        // emptied.
        if (mBannerlist != null) {
            for (CustomEventBanner ba : mBannerlist) {
                ba.onInvalidate();
            }
            mBannerlist.clear();
        }
    }
}
