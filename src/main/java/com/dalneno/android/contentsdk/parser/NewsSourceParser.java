/*
 * Hands the result object, with the response's reqId and the flag true, to
 * NewsParser.fillSourceList, which fills a list created anew on each successful parse. getSources
 * returns null until a response containing a result object has been parsed.
 */
package com.dalneno.android.contentsdk.parser;

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.util.NewsParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsSourceParser extends ACheckableJsonParser {

    private List<NewsSource> sources;

    @Override
    protected void parserContent(JSONObject response) throws Exception {
        final JSONObject resultJson = response.optJSONObject("result");
        if (resultJson == null) {
            return;
        }
        final long reqId = response.optLong("reqId");
        sources = new ArrayList<>();
        NewsParser.fillSourceList(sources, resultJson, reqId, true);
    }

    public List<NewsSource> getSources() {
        return sources;
    }
}
