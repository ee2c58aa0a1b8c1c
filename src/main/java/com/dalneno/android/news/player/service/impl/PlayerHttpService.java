/*
 * Resolves a quick-video address to its CDN URL over HTTP: PlayerProtocolFactory builds the signed
 * request, the inherited requestServiceResource sends it, and CdnResponse parses the reply bytes.
 * The same factory is handed to the superclass and kept here so this class can call its
 * quick-video builder directly.
 */
package com.dalneno.android.news.player.service.impl;

import com.dalneno.android.news.player.bean.CdnResponse;
import com.dalneno.android.news.player.service.IPlayerHttpService;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.HttpMobService;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;

public class PlayerHttpService extends HttpMobService implements IPlayerHttpService {
	/**
	 * PlayerProtocolFactory also sets this as the request host, so the default host and the built
	 * request point at the same server.
	 */
	public static final String BASE_QUICK_URL = "http://open.k.360kan.com/api/server/video/";
	private PlayerProtocolFactory playerProtocolFactory;

	public PlayerHttpService(AMApplication context, PlayerProtocolFactory playerProtocolFactory) {
		super(context, playerProtocolFactory);
		this.playerProtocolFactory = playerProtocolFactory;
	}
	
	@Override
	public String fetchQuickVideoRealUrl(String quickVideoHlsUrl,String appId, String appKey) throws ActionException {
		ProtocolWrap protocolWrap = playerProtocolFactory.fetchQuickVideoRealUrl(quickVideoHlsUrl, appId, appKey);
		// Parsing starts only once the reply bytes are in hand; request failures leave through the
		// declared ActionException.
		byte[] responseData = requestServiceResource(protocolWrap);
		CdnResponse cdnResponse = new CdnResponse();
		cdnResponse.parse(responseData);
		// The CDN address is returned as CdnResponse parsed it, with no null or empty check here.
		return cdnResponse.getCdnUrl();
	}

	@Override
	protected String getDefaultHostUrl() {
		return BASE_QUICK_URL;
	}

}
