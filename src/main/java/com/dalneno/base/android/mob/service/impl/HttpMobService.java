/*
 * Performs the client-update check over HTTP. The protocol factory describes the request, the
 * inherited requestServiceResource fetches the raw bytes, and ClientUpdateParser turns them into a
 * ClientUpdateInfo. initRequestHeaders adds a common header built from the same request
 * description.
 */
package com.dalneno.base.android.mob.service.impl;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.parser.ClientUpdateParser;
import com.dalneno.base.android.mob.bean.ClientUpdateInfo;
import com.dalneno.base.android.mob.service.AMobHttpRequestService;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.util.RequestParams;

import okhttp3.Request;

public abstract class HttpMobService extends AMobHttpRequestService {

	public static final String TAG = HttpMobService.class.getSimpleName();
	private MobProtocolFactory mProtocolFactory;
	
	public HttpMobService(AMApplication imContext, MobProtocolFactory protocolFactory) {
		super(imContext, TAG);
		mProtocolFactory = protocolFactory;
	}

	public ClientUpdateInfo checkClientUpdateDownload() throws ActionException {
		byte[] datas = this.requestServiceResource(mProtocolFactory.checkClientUpdateDownload());
		ClientUpdateParser parser = new ClientUpdateParser();
		parser.parserJson(datas);
		return parser.getInfo();
	}

	@Override
	protected void initRequestHeaders(Request.Builder reqBuilder, ProtocolWrap wrap) {
        // The header value is the URL parameters signed with the app key from the app config;
        // whether RSA is used follows the wrap's own setting.
        RequestParams params = new RequestParams(imContext, wrap.isRsaEnable());
        reqBuilder.addHeader("common", params
.toSignedJson(wrap.getUrlParams(), imContext.getAppConfig().getAppKey()));
	}

}
