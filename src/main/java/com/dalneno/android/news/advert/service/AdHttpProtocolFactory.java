/*
 * Builds request descriptors for the advert endpoints without sending anything. Each method fills
 * a ProtocolWrap with a URL path, and optionally a host and query parameters, and returns it for
 * AdHttpService to execute. The no-argument fetchAdSource and submitReferrer are the builders that
 * service calls.
 */
package com.dalneno.android.news.advert.service;

import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ad http protocol factory
 */
public class AdHttpProtocolFactory extends MobProtocolFactory {

    @Deprecated
    public ProtocolWrap fetchAdSource(List<Long> placeIds) throws ActionException {
        StringBuilder sb = new StringBuilder();
        for (Long placeId : placeIds) {
            sb.append(placeId);
        }
        // The place ids travel as one "places" query value rather than one parameter per id.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("places", sb.toString());

        ProtocolWrap protocolWrap = new ProtocolWrap();
        protocolWrap.setUrlPath("advert/banner");
        protocolWrap.setUrlParams(paramMap);

        return protocolWrap;
    }

    public ProtocolWrap fetchAdSource() throws ActionException {
        ProtocolWrap protocolWrap = new ProtocolWrap();
        // No parameters are set, so the signed "common" header for this request is built from
        // whatever getUrlParams returns for an empty wrap.
        protocolWrap.setUrlPath("api/cfg/getPlaceConfig/v1");

        return protocolWrap;
    }

    public ProtocolWrap submitReferrer(String referrerData) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("referrer", referrerData);
        ProtocolWrap protocolWrap = new ProtocolWrap();
        // Only this builder sets a host, so the referrer report goes to a different server than
        // the requests that rely on the service's default host.
        protocolWrap.setHost("https://tracking.example/");
        protocolWrap.setUrlPath("api/install/v1");
        protocolWrap.setUrlParams(paramMap);
        return protocolWrap;
    }
}
