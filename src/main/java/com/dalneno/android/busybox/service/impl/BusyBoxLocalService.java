/*
 * Local facade that the rest of the app calls. Network work is forwarded to BusyBoxHttpService and
 * the results are stored in the application's advert store and device config.
 */
package com.dalneno.android.busybox.service.impl;

import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.android.busybox.service.IBusyBoxHttpService;
import com.dalneno.android.busybox.service.IBusyBoxLocalService;
import com.dalneno.android.busybox.util.AdvertIdHelper;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.ClientUpdateInfo;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.LocalMobService;

public class BusyBoxLocalService extends LocalMobService implements IBusyBoxHttpService, IBusyBoxLocalService {
	private static final String TAG = BusyBoxLocalService.class.getSimpleName();
	public static final String FEEDBACK_DOMAIN = "http://feedback.app-vendor.example";

	protected BusyBoxApplication application;
	protected BusyBoxHttpService httpService;

	public BusyBoxLocalService(BusyBoxHttpService httpService, AMApplication mobApplication) {
		super(httpService, mobApplication);
		this.httpService = httpService;
		application = (BusyBoxApplication) mobApplication;
	}

	@Override
	public boolean feedback(String content, String email) throws ActionException {
		return httpService.feedback(content, email);
	}

	@Override
	public void fetchSpreadAdvertising(String url) throws ActionException {
		httpService.fetchSpreadAdvertising(url);
	}

	/**
	 * Saves the ad before its picture path, so the stored ad exists even when no picture was
	 * cached and the path is empty.
	 */
	@Override public String saveSpreadAdvertisingInfoAndPicture(NativeAd loadingAd) throws ActionException {
		//先保存这个bean
		application.getAdvertStore().saveLoadingAd(loadingAd);
		String picUrl = httpService.saveSpreadAdvertisingInfoAndPicture(loadingAd);
		//保存图片地址
		application.getAdvertStore().saveLoadingPicInfo(picUrl);
		return null;
	}
	
	@Override
	public ClientUpdateInfo checkClientUpdateDownload() throws ActionException {
		return httpService.checkClientUpdateDownload();
	}

	@Override
	public void initGoogleAdInfo() {
		try {
			String advertId = AdvertIdHelper.getInstance(imContext).getAdvertId();
			application.getAdvertStore().saveGoogleAdvertId(advertId);
			imContext.getDeviceConfig().setGoogleAdvertId(advertId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
