/*
 * Performs the network work behind IBusyBoxHttpService. Feedback requests are built by
 * BusyBoxProtocolFactory and sent through the inherited requestServiceResource. Ad loading is
 * handed to NativeAdLoader, and the ad picture is cached through Glide.
 */
package com.dalneno.android.busybox.service.impl;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.android.busybox.service.AbstractBusyBoxHttpService;
import com.dalneno.android.busybox.ui.helper.NativeAdLoader;
import com.dalneno.android.busybox.util.ImageSizeHelper;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.impl.JsonResultStateHandler;
import com.dalneno.base.android.mob.service.ActionException;

import java.io.File;
import java.util.List;

public class BusyBoxHttpService extends AbstractBusyBoxHttpService {
	private static final String TAG = BusyBoxHttpService.class.getSimpleName();

	private static final String BASE_DOMAIN = "";

	private BusyBoxApplication mBusyBoxApplication;

	private BusyBoxProtocolFactory protocolFactory;

	public BusyBoxHttpService(AMApplication mobApplication, BusyBoxProtocolFactory protocolFactory) {
		super(mobApplication, protocolFactory);
		this.protocolFactory = protocolFactory;
		this.mBusyBoxApplication = (BusyBoxApplication) mobApplication;
	}

	/**
	 * Returns true once the request and JSON parsing both return normally; any failure has to
	 * surface as an exception from those calls.
	 */
	public boolean feedback(String content, String email) throws ActionException {
		byte[] response = requestServiceResource(protocolFactory.feedback(content, email));
		JsonResultStateHandler parser = new JsonResultStateHandler();
		parser.parserJson(response);
		return true;
	}

	public void fetchSpreadAdvertising(String url) throws ActionException {
		// Blocks the calling thread until the loader has finished running on the main thread.
		new NativeAdLoader(mBusyBoxApplication, url).runOnMainThreadAndWait();
	}

	public String saveSpreadAdvertisingInfoAndPicture(NativeAd loadingAd) throws ActionException {
		try {
			List<ScreenshotBean> screenshots = loadingAd.getScreenshots();

			// Only the first screenshot is used; an empty list, or an empty src, gives "" meaning
			// no picture.
			if (screenshots.isEmpty()) {
				return "";
			}

			ScreenshotBean screenshot = screenshots.get(0);
			String picUrl = screenshot.getSrc();

			if (TextUtils.isEmpty(picUrl)) {
				return "";
			}

			// get() blocks until Glide has downloaded the image at the size from ImageSizeHelper,
			// so this must run off the main thread.
			File file = Glide.with(AdSystemValue.mContext).load(picUrl).downloadOnly(ImageSizeHelper.getWidth(), ImageSizeHelper.getHeight()).get();


			if (file.exists()) {
				return file.getAbsolutePath();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override protected String getDefaultHostUrl() {
		return BASE_DOMAIN;
	}
}
