/*
 * Builds an ArticleNewsDetail from result.article, with mining times taken from the sibling
 * "task1000019" object. The detail exists only when the "article" key is present, so getDetail
 * returns null otherwise. Content fields come from article.data, and NewsParser.fillNewsItem runs
 * last over the whole article object with the response's reqId.
 */
package com.dalneno.android.contentsdk.parser;

import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.NewsTag;
import com.dalneno.android.contentsdk.bean.SizeBean;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.util.NewsParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleNewsDetailParser extends ACheckableJsonParser {

    private ArticleNewsDetail detail;

    @Override
    protected void parserContent(JSONObject response) throws Exception {
        final long reqId = response.optLong("reqId");
        final JSONObject result = response.optJSONObject("result");
        if (result == null) {
            return;
        }
        // Only key presence is checked here; if "article" is not an object, articleDetail is null
        // and parseContentData returns without setting anything.
        if (!result.has("article")) {
            return;
        }
        detail = new ArticleNewsDetail();
        final JSONObject articleDetail = result.optJSONObject("article");
        final JSONObject miningDetail = result.optJSONObject("task1000019");
        parseBasicInfo(articleDetail, detail);
        parseContentData(articleDetail, detail);
        parseMiningInfo(miningDetail, detail);
        NewsParser.fillNewsItem(detail, articleDetail, reqId);
    }

    /**
     * Copies four long values from the mining object, skipping it entirely when it is missing or
     * empty; absent fields read as 0.
     */
    private void parseMiningInfo(JSONObject miningInfo, ArticleNewsDetail detail) {
        if (miningInfo == null || miningInfo.length() == 0) {
            return;
        }
        detail.setAuthorId(miningInfo.optLong("authorId"));
        detail.setAuthorMiningTimeLength(miningInfo.optLong("authorMiningTimeLength"));
        detail.setMasterMiningTimeLength(miningInfo.optLong("masterMiningTimeLength"));
        detail.setMyMiningTimeLength(miningInfo.optLong("myMiningTimeLength"));
    }

    /**
     * Has an empty body, so no fields are set at this step.
     */
    private void parseBasicInfo(JSONObject articleDetail, ArticleNewsDetail detail) {
    }

    private void parseContentData(JSONObject articleDetail, ArticleNewsDetail detail) throws JSONException {
        if (articleDetail == null || articleDetail.length() == 0) {
            return;
        }
        final JSONObject dataObject = articleDetail.optJSONObject("data");
        if (dataObject == null) {
            return;
        }
        detail.setMediaUrl(dataObject.optString("mediaUrl"));
        detail.setContent(dataObject.optString("content"));
        detail.setOpenType(dataObject.optInt("openType"));
        int fav = dataObject.optInt("fav");
        // Only the exact value 1 marks the article as favorite; 0, 2 or a missing key all give
        // false.
        detail.setFavorite(fav == 1);
        detail.setNewsId(dataObject.optLong("id"));
        if (dataObject.has("activityPage")) {
            // activityPage is true only for 1, and an absent key sets false explicitly rather than
            // leaving the prior value.
            detail.setActivityPage(dataObject.optInt("activityPage") == 1);
        } else {
            detail.setActivityPage(false);
        }
        final JSONArray resArray = dataObject.optJSONArray("res");
        // Resource images are appended to the list the detail already holds. Text is set to ""
        // because "res" entries carry no text.
        List<GalleryItem> res = detail.getRes();
        final int resSize = resArray.length();
        for (int in = 0; in < resSize; in++) {
            final JSONObject resObject = resArray.getJSONObject(in);
            GalleryItem item = new GalleryItem();
            item.setImageUrl(resObject.optString("url"));
            item.setHeight(resObject.optInt("height"));
            item.setWidth(resObject.optInt("width"));
            item.setText("");
            res.add(item);
        }
        // The gallery map is keyed by each entry's "key" string. Entries lacking "key" or "value"
        // are skipped, and a repeated key replaces the earlier list with the later one.
        if (dataObject.has("gallery")) {
            Map<String, List<GalleryItem>> gallery = new HashMap<>();
            final JSONArray galleryArray = dataObject.optJSONArray("gallery");
            final int gallerySize = galleryArray.length();
            for (int in = 0; in < gallerySize; in++) {
                final JSONObject galleryObject = galleryArray.getJSONObject(in);
                if (galleryObject.has("key") && galleryObject.has("value")) {
                    String key = galleryObject.optString("key");
                    List<GalleryItem> list = new ArrayList<>();
                    final JSONArray valueArray = galleryObject.optJSONArray("value");
                    final int valueSize = valueArray.length();
                    for (int vn = 0; vn < valueSize; vn++) {
                        final JSONObject valueObject = valueArray.getJSONObject(vn);
                        GalleryItem item = new GalleryItem();
                        item.setImageUrl(valueObject.optString("image"));
                        item.setText(valueObject.optString("text"));
                        item.setHeight(valueObject.optInt("height"));
                        item.setWidth(valueObject.optInt("width"));
                        list.add(item);
                    }
                    gallery.put(key, list);
                }
            }
            detail.setGallery(gallery);
        }
        // Tags are always replaced, with an empty list when the array has no entries.
        List<NewsTag> tags = new ArrayList<>();
        final JSONArray tagArray = dataObject.optJSONArray("tags");
        final int tagSize = tagArray.length();
        for (int in = 0; in < tagSize; in++) {
            final JSONObject tagObject = tagArray.getJSONObject(in);
            final NewsTag tag = new NewsTag();
            tag.setId(tagObject.optLong("id"));
            tag.setName(tagObject.optString("name"));
            tag.setUrl(tagObject.optString("url"));
            tags.add(tag);
        }
        detail.setTags(tags);
        if (dataObject.has("dig")) {
            final JSONObject digObject = dataObject.optJSONObject("dig");
            // The like info is packed into a SizeBean: count goes into width and state into
            // height, so {"count":12,"state":1} gives width 12, height 1.
            SizeBean digBean = new SizeBean();
            digBean.setWidth(digObject.optInt("count"));
            digBean.setHeight(digObject.optInt("state"));
            detail.setNewsPraiseInfo(digBean);
        }

        if (dataObject.has("extChannel")) {
            final JSONObject extObject = dataObject.optJSONObject("extChannel");
            final NewsChannel channel = new NewsChannel();
            // The channel id is read with optInt, and "showName" fills the description.
            channel.setChannelId(extObject.optInt("id"));
            channel.setIconUrl(extObject.optString("icon"));
            channel.setName(extObject.optString("name"));
            channel.setDesc(extObject.optString("showName"));
            detail.setExtChannel(channel);
        }

        // hideViewSource is written only when the key exists; otherwise the detail keeps whatever
        // value it already had.
        if (dataObject.has("hideViewSource")) {
            detail.setHideViewSource(dataObject.optBoolean("hideViewSource"));
        }
    }

    public ArticleNewsDetail getDetail() {
        return detail;
    }
}
