/*
 * Declares the same client-update check, returning ClientUpdateInfo or throwing ActionException.
 */
package com.dalneno.base.android.mob.service;

import com.dalneno.base.android.mob.bean.ClientUpdateInfo;

public interface ILocalService {

	/**
	 * 检测客户端更新
	 */
	ClientUpdateInfo checkClientUpdateDownload() throws ActionException;
}
