/*
 * Declares a client-update check that returns ClientUpdateInfo or throws ActionException.
 */
package com.dalneno.base.android.mob.service;

import com.dalneno.base.android.mob.bean.ClientUpdateInfo;

public interface IHttpService {

	/**
	 * 检测客户端更新
	 */
	ClientUpdateInfo checkClientUpdateDownload() throws ActionException;
}
