/*
 * Creates a GifNewsDetail when result has a "gif" key, fills its common fields through
 * NewsParser.fillNewsItem, then reads play data from gif.data. parsePlayData writes into the
 * gifDetail field, so it has to run after that field is assigned.
 */
package com.dalneno.android.contentsdk.parser;

import com.dalneno.android.contentsdk.bean.detail.GifNewsDetail;
import com.dalneno.android.contentsdk.util.NewsParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

public class GifNewsDetailParser extends ACheckableJsonParser {

    private GifNewsDetail gifDetail;

    @Override
    protected void parserContent(JSONObject response) throws Exception {
        final long reqId = response.optLong("reqId");
        final JSONObject result = response.optJSONObject("result");
        if (result == null) {
            return;
        }
        if (!result.has("gif")) {
            return;
        }
        gifDetail = new GifNewsDetail();
        final JSONObject gifObject = result.getJSONObject("gif");
        NewsParser.fillNewsItem(gifDetail, gifObject, reqId);
        parsePlayData(gifObject);
    }

    private void parsePlayData(JSONObject gifObject) {
        final JSONObject dataObject = gifObject.optJSONObject("data");
        if (dataObject != null) {
            gifDetail.setPlayUrl(dataObject.optString("mediaUrl", ""));
            // viewSdkType defaults to 4 when absent, whereas the list parser's gif summary
            // defaults to 0.
            int playType = dataObject.optInt("viewSdkType", 4);
            gifDetail.setPlayType(playType);
            int fav = dataObject.optInt("fav");
            // Only a "fav" value of exactly 1 counts as favorite.
            gifDetail.setFavorite(fav == 1);
        }
    }

    public GifNewsDetail getGifDetail() {
        return gifDetail;
    }

}
