/*
 * Contract for resolving a quick-video HLS address and credentials into a playable URL.
 */
package com.dalneno.android.news.player.service;

import com.dalneno.base.android.mob.service.ActionException;

public interface IPlayerHttpService {
    String fetchQuickVideoRealUrl(String quickVideoHlsUrl, String appId, String appKey) throws ActionException;
}
