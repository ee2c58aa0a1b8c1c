/*
 * Serves both player lookups from one object. YouTube ids are resolved on the device by a
 * YoutubeUrlResolver, while quick-video requests are handed to the wrapped PlayerHttpService. That
 * HTTP service is passed to the superclass and also kept as a field so the quick-video call can
 * reach it directly.
 */
package com.dalneno.android.news.player.service.impl;

import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.service.IPlayerHttpService;
import com.dalneno.android.news.player.service.IPlayerLocalService;
import com.dalneno.android.news.player.utils.jsparse.YoutubeUrlResolver;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.LocalMobService;

public class PlayerLocalService extends LocalMobService implements IPlayerHttpService, IPlayerLocalService {
	private PlayerModule playerModule;
    private PlayerHttpService mPlayerHttpService;

    public PlayerLocalService(PlayerHttpService paramMobHttpService, AMApplication paramAMApplication, PlayerModule playerModule) {
        super(paramMobHttpService, paramAMApplication);
        this.mPlayerHttpService = paramMobHttpService;
        this.playerModule = playerModule;
    }

    @Override
    public String fetchYoutubeRealUrl(String youtubeId) throws ActionException{
        // The result is whatever the resolver left in resultUrl: "" for an empty id or when no
        // format qualifies.
        YoutubeUrlResolver youtubeUrlResolver = new YoutubeUrlResolver((imContext), youtubeId);
        // Parsing is handed to the main thread and this call waits for it, so the result read on
        // the next line is already set.
        youtubeUrlResolver.runOnMainThreadAndWait();
        return youtubeUrlResolver.getResultUrl();
    }

	@Override
	public String fetchQuickVideoRealUrl(String quickVideoHlsUrl,String appId, String appKey) throws ActionException {
		// Pure delegation; any ActionException from the network call passes through unchanged.
		return mPlayerHttpService.fetchQuickVideoRealUrl(quickVideoHlsUrl, appId, appKey);
	}
}
