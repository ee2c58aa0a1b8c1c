package com.dalneno.android.busybox.service;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.impl.HttpMobService;
import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.util.RequestParams;

import java.util.Map;

import okhttp3.z;

public abstract class AbstractBusyBoxHttpService extends HttpMobService {

	public AbstractBusyBoxHttpService(AMApplication mobApplication, MobProtocolFactory protocolFactory) {
		super(mobApplication, protocolFactory);
	}

	@Override
	protected void initRequestHeaders(z.a builder, ProtocolWrap protocolWrap) {
		builder.b("common",
				new RequestParams(imContext, protocolWrap.isRsaEnable()).toSignedJson(protocolWrap.getUrlParams(),
						imContext.getAppConfig().getAppKey()));
		for (Map.Entry<String, String> entry : protocolWrap.getHeaderValues().entrySet()) {
			builder.b(entry.getKey(), entry.getValue());
		}
	}
}
