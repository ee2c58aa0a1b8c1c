/*
 * Parses result.articleList into news summaries. Each entry's style code, from
 * NewsParser.parseImageType, selects one builder (article, gallery, gif, video or carousel), and
 * entries whose style matches none are dropped. Each built item then gets its common fields and
 * relevance news from NewsParser, plus its style and action. It is added only if isValidItem
 * accepts it, which is the hook subclasses override. Items accumulate in the protected list
 * created in the constructor.
 */
package com.dalneno.android.contentsdk.parser;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsCarouselItem;
import com.dalneno.android.contentsdk.bean.summary.ArticleNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.CarouselNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.GalleryNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.contentsdk.util.NewsParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;
import com.dalneno.base.android.mob.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListParser extends ACheckableJsonParser {

    protected List<BaseNewsItem> items;

    public NewsListParser() {
        items = new ArrayList<>();
    }

    @Override
    protected void parserContent(JSONObject response) throws Exception {
        JSONObject result = response.optJSONObject("result");
        if (result == null) {
            return;
        }
        final long reqId = response.optLong("reqId");
        final JSONArray articleList = result.optJSONArray("articleList");
        final int artSize = articleList.length();
        for (int i = 0; i < artSize; i++) {
            final JSONObject artJson = articleList.getJSONObject(i);
            int style = NewsParser.parseImageType(artJson.optString("style"));
            String action = NewsParser.parseActionType(artJson.optString("action"));
            BaseNewsItem item = null;
            // Any style not listed, for example 14, leaves item null, so the entry is skipped
            // without error.
            switch (style) {
                case 3:
                case 4:
                case 5:
                case 12:
                    item = buildArticleSummary(artJson);
                    //Article
                    break;
                case 6:
                case 9:
                case 10:
                case 11:
                    item = buildGallerySummary(artJson);
                    //Gallery
                    break;
                case 7:
                case 13:
                    item = buildGifSummary(artJson);
                    //Gif
                    break;
                case 8:
                case 16:
                case 18:
                    item = buildVideoSummary(artJson);
                    //Video
                    break;
                case 17:
                    item = buildCarouselItem(artJson, reqId);
                    //Carousel
                    break;
            }
            if (item != null) {
                // The common fields are filled after the type-specific builder, onto the same
                // item, using the same reqId for every entry.
                NewsParser.fillNewsItem(item, artJson, reqId);
                NewsParser.fillRelevanceNews(item, artJson, reqId);
                item.setStyle(style);
                item.setAction(action);
                if (isValidItem(item)) {
                    items.add(item);
                }
            }
        }
    }

    private VideoNewsSummary buildVideoSummary(JSONObject itemJson) {
        if (StringUtils.isEmpty(itemJson.toString())) {
            return null;
        }
        final VideoNewsSummary item = new VideoNewsSummary();
        final JSONObject dataObject = itemJson.optJSONObject("data");
        int videoType = dataObject.optInt("viewSdkType");
        if (dataObject.has("videoId")) {
            String videoId = dataObject.optString("videoId");
            // For viewSdkType 9, a comma-joined videoId is split. For example, "abc,xyz" stores
            // "abc" as the id and "xyz" as quick-video extra data, while "abc," gives an empty
            // extra because split keeps trailing empties with limit -1.
            if (videoType == 9
                    && videoId.contains(",")) {
                String[] splits = videoId.split(",", -1);
                videoId = splits[0];
                item.setQuickVideoExtData(splits[1]);
            }
            item.setVideoId(videoId);
        }
        if (dataObject.has("viewCount")) {
            final String count = dataObject.optString("viewCount");
            // A present but empty viewCount is stored as "0".
            item.setViewCount(StringUtils.isEmpty(count) ? "0" : count);
        }
        if (dataObject.has("duration")) {
            // Duration is parsed from its string form with Long.parseLong, which throws
            // NumberFormatException on non-numeric text.
            item.setDuration(Long.parseLong(dataObject.optString("duration")));
        }
        // Types outside 1–4 and 6–9 are normalized to 1. For example, a missing viewSdkType (0) or
        // 5 becomes 1 and therefore takes its URL from mediaUrl.
        switch (videoType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
                break;
            default:
                videoType = 1;
                break;
        }
        // Only types 1, 6, 7 and 8 get a direct media URL; the other accepted types carry just the
        // videoId.
        if (videoType == 1
                || videoType == 6
                || videoType == 7
                || videoType == 8) {
            item.setVideoUrl(dataObject.optString("mediaUrl"));
        }
        item.setVideoType(videoType);
        if (dataObject.has("video")) {
            final JSONObject videoObject = dataObject.optJSONObject("video");
            if (videoObject != null) {
                item.setVideoWidth(videoObject.optInt("width"));
                item.setVideoHeight(videoObject.optInt("height"));
            }
        }
        return item;
    }

    private GifNewsSummary buildGifSummary(JSONObject itemJson) {
        final GifNewsSummary item = new GifNewsSummary();
        final JSONObject dataObject = itemJson.optJSONObject("data");
        // The play URL is set only when mediaUrl is present. The play type defaults to 0 here,
        // unlike the detail parser's default of 4.
        if (dataObject.has("mediaUrl")) {
            item.setPlayUrl(dataObject.optString("mediaUrl"));
        }
        item.setPlayType(dataObject.optInt("viewSdkType"));
        return item;
    }

    /**
     * Returns an empty summary, so every field of an article item comes from the shared NewsParser
     * calls that follow.
     */
    private ArticleNewsSummary buildArticleSummary(JSONObject itemJson) {
        final ArticleNewsSummary item = new ArticleNewsSummary();
        itemJson.optJSONObject("data");
        return item;
    }

    private GalleryNewsSummary buildGallerySummary(JSONObject itemJson) {
        final GalleryNewsSummary item = new GalleryNewsSummary();
        final JSONObject dataObject = itemJson.optJSONObject("data");
        // galleryCount is written only when the key exists, leaving the summary's own default
        // otherwise.
        if (dataObject.has("galleryCount")) {
            item.setGalleryCount(dataObject.optInt("galleryCount"));
        }
        return item;
    }

    /**
     * Returns null, dropping the whole entry, when "data" or its "slides" array is missing or
     * empty. Otherwise each slide becomes a CarouselNewsSummary with its own parsed action, fixed
     * style 17 and a relevant-news type from slide.data.type, stored in the carousel's own item
     * list.
     */
    private NewsCarouselItem buildCarouselItem(JSONObject artJson, long reqId) throws JSONException {
        final JSONObject carouselJson = artJson.optJSONObject("data");
        if (carouselJson == null) {
            return null;
        }
        final JSONArray slidesArray = carouselJson.optJSONArray("slides");
        final int slidesSize = slidesArray == null ? 0 : slidesArray.length();
        if (slidesArray == null || slidesSize <= 0) {
            return null;
        }
        NewsCarouselItem item = new NewsCarouselItem();
        List<BaseNewsItem> newsItemList = item.getNewsItemList();
        for (int i = 0; i < slidesSize; i++) {
            final JSONObject jsonObject = slidesArray.optJSONObject(i);
            String action = NewsParser.parseActionType(jsonObject.optString("action"));
            CarouselNewsSummary newsItem = new CarouselNewsSummary();
            NewsParser.fillNewsItem(newsItem, jsonObject, reqId);
            if (jsonObject.has("data")) {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                newsItem.setRelevantNewsType(dataObj.optInt("type"));
            }
            newsItem.setAction(action);
            newsItem.setStyle(17);
            newsItemList.add(newsItem);
        }
        return item;
    }

    public List<BaseNewsItem> getItems() {
        return items;
    }

    /**
     * The default accepts every item; overriding this filters what ends up in the list returned by
     * getItems.
     */
    protected boolean isValidItem(BaseNewsItem item) {
        //Subclasses may override to filter items
        return true;
    }

}
