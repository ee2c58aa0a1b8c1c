/*
 * Base HTTP service that adds the app's request headers to every OkHttp call made through
 * HttpMobService. The URL parameters of each ProtocolWrap are signed into a single "common"
 * header, followed by any extra headers that the protocol supplies.
 */
package com.dalneno.android.busybox.service;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.impl.HttpMobService;
import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.util.RequestParams;

import java.util.Map;

import okhttp3.Request;

public abstract class AbstractBusyBoxHttpService extends HttpMobService {

	public AbstractBusyBoxHttpService(AMApplication mobApplication, MobProtocolFactory protocolFactory) {
		super(mobApplication, protocolFactory);
	}

	@Override
	protected void initRequestHeaders(Request.Builder builder, ProtocolWrap protocolWrap) {
		// RequestParams signs the protocol's URL parameters with the configured app key, and with
		// RSA when the protocol enables it; the result is sent as one JSON header.
		builder.addHeader("common",
				new RequestParams(imContext, protocolWrap.isRsaEnable()).toSignedJson(protocolWrap.getUrlParams(),
						imContext.getAppConfig().getAppKey()));
		// These per-protocol headers are added after "common", and addHeader appends rather than
		// replaces, so a duplicate name is sent twice.
		for (Map.Entry<String, String> entry : protocolWrap.getHeaderValues().entrySet()) {
			builder.addHeader(entry.getKey(), entry.getValue());

		}
	}
}
