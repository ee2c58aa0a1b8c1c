/*
 * Wraps one native ad and tracks its life. Setting the ad registers this object as the ad's
 * listener and stamps the arrival time, and the listener callbacks record impression and click.
 * invalid() combines these, so an ad is unusable once it has been clicked or once it has waited
 * too long without being shown.
 */
package com.dalneno.android.news.advert.bean;

import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.ad.nativeads.NativeEventListener;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.bean.BaseInfo;

public class AdData extends BaseInfo implements NativeEventListener {
    private boolean isImpressed;
    private boolean isUsed;
    private NativeAd nativeAd;
    private long advertArrivedTime;
    private int position;
    private int showType;

    public NativeAd getNativeAd() {
        return this.nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        // The ad must not be null, since setListener is called on it right away.
        this.nativeAd = nativeAd;
        this.nativeAd.setListener(this);
        this.advertArrivedTime = System.currentTimeMillis();
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getShowType() {
        return this.showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean invalid() {
        return this.isUsed || isTimeout();
    }

    private boolean isTimeout() {
        boolean z = true;
        // If setNativeAd was never called, the arrival time is 0, so the duration is huge and an
        // unshown ad counts as timed out.
        long duration = System.currentTimeMillis() - this.advertArrivedTime;
        if (!this.isImpressed) {
            // an ad that was not shown expires 30 minutes after it arrived
            if (duration <= 1800000L) {
                z = false;
            }
            return z;
        }
        return false;
    }

    @Override
    public void onAdImpressed() {
        if (DebugLog.DEBUG) {
            DebugLog.log("advert", "onAdImpressed:" + this);
        }
        this.isImpressed = true;
    }

    @Override
    public void onAdClicked() {
        if (DebugLog.DEBUG) {
            DebugLog.log("advert", "onAdClicked:" + this);
        }
        this.isUsed = true;
    }
}
