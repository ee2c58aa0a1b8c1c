/*
 * Base class for interstitial adapters: subclasses implement loading, showing and invalidation.
 * The four-argument loadInterstitial drops the network data and passes only the extras to the
 * three-argument form. Two flags record whether the interstitial was shown and whether it
 * finished. Callers set and read them, since this class never sets them.
 */
package com.dalneno.ad.mobileads;

import android.content.Context;

import com.dalneno.ad.unproguard.IUnProguard;

import java.util.Map;

public abstract class CustomEventInterstitial implements IUnProguard {
	private boolean haveInterstitialShow = false;
	private boolean haveFinish = false;
    protected abstract void showInterstitial();
    protected abstract void onInvalidate();

    protected void loadInterstitial(Context mContext,
    		CustomEventInterstitialListener mCustomEventInterstitialListener,
    		Map<String,Object> mAdNetWorkData,
    		Map<String,String> mAdExtras){
    	// mAdNetWorkData is ignored at this point, so a subclass needing it must override this
    	// overload.
    	this.loadInterstitial(mContext, 
    			mCustomEventInterstitialListener, mAdExtras);
    }

    protected abstract void loadInterstitial(Context context,
    		CustomEventInterstitialListener customEventInterstitialListener,
    		Map<String,String> serverExtras);
    
    public boolean isHaveInterstitialShow() {
		return haveInterstitialShow;
	}

	public void setHaveInterstitialShow(boolean haveInterstitialShow) {
		this.haveInterstitialShow = haveInterstitialShow;
	}

	public boolean isHaveFinish() {
		return haveFinish;
	}

	public void setHaveFinish(boolean haveFinish) {
		this.haveFinish = haveFinish;
	}

}
