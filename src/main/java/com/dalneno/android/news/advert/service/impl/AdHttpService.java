/*
 * Executes advert network requests. Each public method takes a ProtocolWrap from the factory,
 * passes it to the inherited requestServiceResource, and parses the returned bytes. Before
 * sending, initRequestHeaders attaches a "common" header that signs the wrap's query parameters
 * with the application's sign key. getDefaultHostUrl supplies BASE_DOMAIN as this service's
 * default host.
 */
package com.dalneno.android.news.advert.service.impl;

import com.dalneno.android.news.advert.parser.AdSourceJsonParser;
import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.android.news.advert.service.AdHttpProtocolFactory;
import com.dalneno.android.news.advert.service.IAdHttpService;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.impl.JsonResultStateHandler;
import com.dalneno.base.android.mob.util.RequestParams;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.HttpMobService;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;

import java.util.List;

import okhttp3.Request;

/**
 * advert http service implement
 */
public class AdHttpService extends HttpMobService implements IAdHttpService {

    public static final String BASE_DOMAIN = "http://news.example/";
    /**
     * Kept with its concrete type so the advert-specific builder methods can be called directly;
     * the same object is also handed to the superclass.
     */
    private AdHttpProtocolFactory protocolFactory;

    @Override
    protected String getDefaultHostUrl() {
        return BASE_DOMAIN;
    }

    public AdHttpService(AMApplication imContext, AdHttpProtocolFactory protocolFactory) {
        super(imContext, protocolFactory);
        this.protocolFactory = protocolFactory;
    }

    @Override
    protected void initRequestHeaders(Request.Builder builder, ProtocolWrap protocolWrap) {
        // The header is rebuilt for every request from the current context, so it reflects that
        // request's own parameters.
        RequestParams requestParams = new RequestParams(imContext);
        builder.addHeader("common", requestParams
.toSignedJson(protocolWrap.getUrlParams(), imContext.getAppConfig().getSignKey()));
    }

    @Override
    public List<AdSource> fetchAdSourceList() throws ActionException {
        // The parser is stateful: parserJson fills it from the response bytes and getAdSources
        // then reads the result.
        byte[] resource = requestServiceResource(protocolFactory.fetchAdSource());
        AdSourceJsonParser jsonParser = new AdSourceJsonParser();
        jsonParser.parserJson(resource);
        return jsonParser.getAdSources();
    }

    @Override
    public void submitReferrer(String referrerData) throws ActionException{
        byte[] resource = requestServiceResource(protocolFactory.submitReferrer(referrerData));
        JsonResultStateHandler jsonParser = new JsonResultStateHandler();
        // Only the result-state handling of the response is applied; nothing is returned to the
        // caller.
        jsonParser.parserJson(resource);
    }
}
