/*
 * Contract for on-device lookups, here turning a YouTube id into a direct stream URL.
 */
package com.dalneno.android.news.player.service;

import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.IService;

public interface IPlayerLocalService extends IService {

    String fetchYoutubeRealUrl(String youtubeId) throws ActionException;
}
