/*
 * Declares building the ProtocolWrap request for a client-update check, throwing ActionException.
 */
package com.dalneno.base.android.mob.service;

import com.dalneno.base.android.mob.service.impl.ProtocolWrap;

public interface IProtocolFactory {

	/**
	 * 创建检测客户端更新的协议对象
	 */
    ProtocolWrap checkClientUpdateDownload() throws ActionException;
}
