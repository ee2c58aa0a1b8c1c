/*
 * loadAd builds request parameters from the ad unit id and screen size, records the screen
 * orientation in a global, and asks AdLoader for an ad. A successful response goes to a new
 * InterstitialRequest, and its events are relayed as the class comment describes. mlisteners hears
 * only request errors from AdLoader, while interstitialListener hears every load outcome after a
 * response. The three hooks inherited from CustomEventInterstitial are empty, so loading goes only
 * through loadAd.
 */
package com.dalneno.ad.mobileads;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.dalneno.ad.bean.AdResponseBean;
import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.common.CreativeOrientation;
import com.dalneno.ad.listeners.ICallBackListeners;
import com.dalneno.ad.log.Logger;
import com.dalneno.ad.request.AdLoader;
import com.dalneno.ad.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests an ad, opens DalnenoActivity with the loaded view, and forwards each event to
 * interstitialListener if one is set.
 */
public class DalnenoInterstitial extends CustomEventInterstitial {
	private static final String TAG = "DalnenoInterstitial";
	/**
	 * Only the request from the latest successful response is held, and destroy acts only on that
	 * one.
	 */
	private InterstitialRequest mInterstitialRequest;
	private Context mContext;
	private String adPid;
	private CustomEventInterstitialListener interstitialListener;
	private ICallBackListeners<String> mlisteners;

	public String getAdPid() {
		return adPid;
	}

	public void setAdPid(String adPid) {
		this.adPid = adPid;
	}

	public void setListeners(ICallBackListeners<String> Listeners) {
		this.mlisteners = Listeners;
	}

	public DalnenoInterstitial(Context mContext) {
		this.mContext = mContext;
	}

	public void loadAd() { 
		// The map is captured by the callback and reused as network data for InterstitialRequest,
		// so the unit id and size reach both calls.
		final Map<String, Object> adNetWorkData = new HashMap<String, Object>();
		adNetWorkData.put("com_dalneno_ad_unit_id", adPid);
		adNetWorkData.put("com_dalneno_ad_width",
				DensityUtils.getScreenWidth(mContext));
		adNetWorkData.put("com_dalneno_ad_height",
				DensityUtils.getScreenHeight(mContext));

		// Global state read later by DalnenoActivity. Across instances, the last call to loadAd
		// decides it.
		if(isScreenOriatationPortrait(mContext)){
			AdSystemValue.orientation = CreativeOrientation.PORTRAIT;
		}else{
			AdSystemValue.orientation = CreativeOrientation.LANDSCAPE;
		}
		
		AdLoader.requestAd(adNetWorkData, new ICallBackListeners<AdResponseBean>() {
			@Override
			public void error(String msg) {
				// A request error reaches only mlisteners; interstitialListener is not told.
				if(DalnenoInterstitial.this.mlisteners!= null){
					mlisteners.error(msg);
				}
			}

			@Override
			public void callback(int status, AdResponseBean response) {
				// Status 1 signals a failed request
				if (1 != status) {
					mInterstitialRequest = new InterstitialRequest();
					mInterstitialRequest.getInterstitialData(mContext,
							adNetWorkData, response,
							new CustomEventInterstitialListener() {
								@Override
								public void onInterstitialLoaded(View view) {
									// The activity opens before the listener is notified. A null
									// view opens nothing, but the listener is still told the ad
									// loaded, with null.
									if (mContext != null && view != null) {
										DalnenoActivity.start(mContext, view);
									}
									
									if(null != interstitialListener)
										interstitialListener.onInterstitialLoaded(view);
								}

								@Override
								public void onInterstitialFailed(DalnenoErrorCode errorCode) {
									if (errorCode != null) {
										Logger.logTagged(TAG, errorCode.toString());
									}
									
									if(null != interstitialListener)
										interstitialListener.onInterstitialFailed(errorCode);
								}

								@Override
								public void onInterstitialShown() {
									if(null != interstitialListener)
										interstitialListener.onInterstitialShown();
								}

								@Override
								public void onInterstitialClicked() {
									if(null != interstitialListener)
										interstitialListener.onInterstitialClicked();
								}

								@Override
								public void onLeaveApplication() {
									if(null != interstitialListener)
										interstitialListener.onLeaveApplication();
								}

								@Override
								public void onInterstitialDismissed() {
									if(null != interstitialListener)
										interstitialListener.onInterstitialDismissed();
								}

								@Override
								public void AdSource(String value) {
									if(null != interstitialListener)
										interstitialListener.AdSource(value);
								}	
							});
				} else {
					// Logged and passed to interstitialListener as a failed load.
					Logger.logTagged(TAG, DalnenoErrorCode.INTERNAL_ERROR.toString());
					if(null != interstitialListener)
						interstitialListener.onInterstitialFailed(DalnenoErrorCode.INTERNAL_ERROR);
				}
			}
		});

	}

	@Override
	protected void loadInterstitial(Context context,
			CustomEventInterstitialListener customEventInterstitialListener,
			Map<String, String> serverExtras) {
	}

	@Override
	protected void showInterstitial() {
	}

	@Override
	protected void onInvalidate() {
	}

	public CustomEventInterstitialListener getInterstitialListener() {
		return interstitialListener;
	}

	public void setInterstitialListener(
			CustomEventInterstitialListener interstitialListener) {
		this.interstitialListener = interstitialListener;
	}

	/**
	 * True only for ORIENTATION_PORTRAIT, so square or undefined configurations are recorded as
	 * LANDSCAPE in loadAd.
	 */
	public static boolean isScreenOriatationPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	
	public void destroy(){
		// Tears down the banner-style request, and dropping interstitialListener stops later
		// events from being forwarded. mlisteners is kept.
		if(mInterstitialRequest != null){
			mInterstitialRequest.destory();
		}
		
		if(interstitialListener != null){
			interstitialListener = null;
		}
	}
}
