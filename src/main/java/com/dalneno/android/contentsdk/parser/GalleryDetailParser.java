/*
 * Builds a GalleryDetail from result.gallery, but only when that key is present. It reads the
 * content images, the favorite flag and an optional external channel. Then it wraps the gallery
 * object under a "data" key in a new JSONObject before calling NewsParser.fillNewsItem. This gives
 * fillNewsItem the same data-nested shape the article and gif parsers pass.
 */
package com.dalneno.android.contentsdk.parser;

import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.detail.GalleryDetail;
import com.dalneno.android.contentsdk.util.NewsParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryDetailParser extends ACheckableJsonParser {

    private GalleryDetail detail;

    @Override
    protected void parserContent(JSONObject response) throws Exception {
        final long reqId = response.optLong("reqId");
        final JSONObject result = response.optJSONObject("result");
        if (result == null) {
            return;
        }
        if (!result.has("gallery")) {
            return;
        }
        detail = new GalleryDetail();
        final JSONObject galleryObject = result.optJSONObject("gallery");
        parseBasicInfo(galleryObject, detail);
        parseContentList(galleryObject, detail);
        JSONObject dataDetail = new JSONObject();
        dataDetail.put("data",galleryObject);
        NewsParser.fillNewsItem(detail, dataDetail, reqId);
    }

    /**
     * Has an empty body, so no fields are set at this step.
     */
    private void parseBasicInfo(JSONObject galleryObject, GalleryDetail detail) {

    }

    private void parseContentList(JSONObject galleryObject, GalleryDetail detail) throws JSONException {
        final JSONArray contentArray = galleryObject.optJSONArray("content");
        List<GalleryItem> contentList = new ArrayList<>();
        final int size = contentArray.length();
        for (int i = 0; i < size; i++) {
            final JSONObject itemJson = contentArray.getJSONObject(i);
            GalleryItem item = new GalleryItem();
            // The getString and getInt calls throw when a key is absent, so one incomplete content
            // entry aborts the whole parse instead of defaulting.
            item.setImageUrl(itemJson.getString("image"));
            item.setText(itemJson.getString("text"));
            item.setHeight(itemJson.getInt("height"));
            item.setWidth(itemJson.getInt("width"));
            contentList.add(item);
        }
        detail.setContentList(contentList);
        int fav = galleryObject.optInt("fav");
        // Only a "fav" value of exactly 1 marks the gallery as favorite.
        detail.setFavorite(fav == 1);
        if (galleryObject.has("extChannel")) {
            JSONObject channelJson = galleryObject.optJSONObject("extChannel");
            final NewsChannel channel = new NewsChannel();
            channel.setChannelId(channelJson.optInt("id"));
            channel.setIconUrl(channelJson.optString("icon"));
            channel.setName(channelJson.optString("name"));
            channel.setDesc(channelJson.optString("showName"));
            detail.setExtChannel(channel);
        }
    }

    public GalleryDetail getDetail() {
        return detail;
    }
}
