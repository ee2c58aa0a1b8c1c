/*
 * Builds the ProtocolWrap request descriptions used by BusyBoxHttpService.
 */
package com.dalneno.android.busybox.service.impl;

import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;

import java.util.HashMap;
import java.util.Map;

public class BusyBoxProtocolFactory extends MobProtocolFactory {
	private static final String TAG = BusyBoxProtocolFactory.class.getSimpleName();

	/**
	 * Both values go into the URL parameters, so AbstractBusyBoxHttpService also signs them into
	 * the "common" header; the host is the feedback domain, not the default host.
	 */
	public ProtocolWrap feedback(String cont, String email) throws ActionException {
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("cont", cont);
		urlParams.put("email", email);

		ProtocolWrap protocolWrap = new ProtocolWrap();
		protocolWrap.setUrlPath("/api/fb/submit");
		protocolWrap.setHost(BusyBoxLocalService.FEEDBACK_DOMAIN);
		protocolWrap.setUrlParams(urlParams);
		return protocolWrap;
	}
}
