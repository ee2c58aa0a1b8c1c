/*
 * Operations the app runs over the network: feedback submission, loading an ad and caching its
 * picture.
 */
package com.dalneno.android.busybox.service;

import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.base.android.mob.service.ActionException;

public interface IBusyBoxHttpService {

    boolean feedback(String content, String email) throws ActionException;

    void fetchSpreadAdvertising(String advertUrl) throws ActionException;

    /**
     * Returns the cached picture path.
     */
    String saveSpreadAdvertisingInfoAndPicture(NativeAd loadingAd) throws ActionException;
}
