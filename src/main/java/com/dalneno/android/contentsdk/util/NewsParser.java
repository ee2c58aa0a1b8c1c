/*
 * Fills news beans from server JSON. fillNewsItem reads a root whose data object carries the
 * article fields, while the root itself carries extChannel, showSourceSubscribe, style and action.
 * It calls fillNewsSource for the embedded source, and fillSourceList uses the same method for
 * whole source lists. fillRelevanceNews builds related-article summaries from the root's ext
 * array. The URL-like corner, action and style values are reduced to their last path segment, and
 * parseImageType maps that segment to a numeric style code.
 */
package com.dalneno.android.contentsdk.util;

import android.net.Uri;
import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.NewsMark;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.summary.RelevanceNewsSummary;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;
import com.dalneno.base.android.mob.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快报元素解析器，可解析所有类型的快报新闻
 */
public final class NewsParser {

    /**
     * 填充新闻项目，主要包含：requestId、id、publishTime、pageUrl、corner、title、editSummary、textMark、markInfo、
     * image、newsSource、shareInfo、itemExtra、extChannel、showSourceSubscribe、style、action、commentable
     */
    public static void fillNewsItem(BaseNewsItem item, JSONObject root, long requestId) throws JSONException {

        // The article comes from the root's data object. Its id is required, because getLong
        // throws JSONException when it is missing. Most other fields are set only when present, so
        // otherwise the item keeps what it already had.
        JSONObject data_json = root.optJSONObject("data");

        // 基础项填充
        item.setRequestId(requestId);
        item.setNewsId(data_json.getLong("id"));
        if (data_json.has("publishTime")) {
            item.setPublishTime(data_json.getLong("publishTime"));
        }
        if (data_json.has("pageUrl")) {
            item.setPageUrl(data_json.getString("pageUrl"));
        }
        if (data_json.has("corner")) {
            item.setCorner(parseCorner(data_json.getString("corner")));
        }
        if (data_json.has("title")) {
            item.setTitle(data_json.getString("title"));
        }
        // The text "null" in any letter case, after trimming, counts as no summary, so the item's
        // previous value stays.
        if (data_json.has("editSummary")) {
            String edit = data_json.getString("editSummary");
            if (!TextUtils.isEmpty(edit) && !("null".equals(edit.trim().toLowerCase()))) {
                item.setEditSummary(edit);
            }
        }
        // Unlike editSummary, this check is case-sensitive: only lowercase "null" after trimming
        // is skipped.
        if (data_json.has("bannerMark")) {
            String mark = data_json.getString("bannerMark");
            if (!TextUtils.isEmpty(mark) && !("null".equals(mark.trim()))) {
                item.setTextMark(mark);
            }
        }
        // 新闻水印
        if (data_json.has("wordMark") && data_json.has("wordColor")) {
            String wordMark = data_json.optString("wordMark");
            String wordColor = data_json.optString("wordColor");
            // Both the word and its colour must be non-empty, or no mark is set.
            if (!StringUtils.isEmpty(wordMark) && !StringUtils.isEmpty(wordColor)) {
                NewsMark nm = new NewsMark();
                nm.setWordMark(wordMark);
                nm.setWordColor(wordColor);
                item.setMarkInfo(nm);
            }
        }

        // Entries are added to the list returned by getImageList, not to a new list. A plain
        // string element is taken as the URL alone, so width, height and type keep their defaults.
        if (data_json.has("image")) {
            JSONArray arrayJson = data_json.optJSONArray("image");
            List<BaseNewsItem.ImageInfo> infoList = item.getImageList();
            int len = arrayJson.length();
            for (int i = 0; i < len; i++) {
                BaseNewsItem.ImageInfo info = item.createImageInfo();
                JSONObject obj = arrayJson.optJSONObject(i);
                if (obj == null) {
                    // 容错逻辑，服务器数据格式不正常
                    String url = arrayJson.optString(i);
                    info.setUrl(url);
                } else {
                    info.setImgWidth(obj.optInt("width"));
                    info.setImgHeight(obj.optInt("height"));
                    info.setUrl(obj.optString("url"));
                    info.setImageType(obj.optInt("checkFullImg"));
                }
                infoList.add(info);
            }
        }

        // A source is attached only when source is a JSON object. The NewsSource is created either
        // way, but otherwise it is not used.
        NewsSource source = new NewsSource();
        JSONObject source_json = data_json.optJSONObject("source");
        if (source_json != null) {
            fillNewsSource(source, source_json, requestId);
            item.setNewsSource(source);
        }
        // 分享信息
        if (data_json.has("share")) {
            // A share value that is not a JSON object leaves the item without share info.
            BaseNewsItem.ShareInfo shareInfo = item.createShareInfo();
            JSONObject share_json = data_json.optJSONObject("share");
            if (share_json != null) {
                shareInfo.setIntro(share_json.optString("intro"));
                shareInfo.setIcon(share_json.optString("icon"));
                shareInfo.setTitle(share_json.optString("title"));
                shareInfo.setUrl(share_json.optString("url"));
                // 分享任务id与分享海报 (二维码或收益文本)
                shareInfo.setTaskid(share_json.optLong("taskid"));
                // Every poster element must be an object, or getJSONObject throws JSONException. A
                // missing posterInfoList leaves the poster list unset.
                JSONArray posters_json = share_json.optJSONArray("posterInfoList");
                if (posters_json != null) {
                    List<BaseNewsItem.ShareInfo.PosterInfo> posterList = new ArrayList<BaseNewsItem.ShareInfo.PosterInfo>();
                    for (int i = 0; i < posters_json.length(); i++) {
                        JSONObject poster_json = posters_json.getJSONObject(i);
                        BaseNewsItem.ShareInfo.PosterInfo poster = shareInfo.createPosterInfo();
                        poster.setPosterUrl(poster_json.optString("posterUrl"));
                        poster.setErCode(poster_json.optString("erCode"));
                        poster.setErCodeWidth(poster_json.optInt("erCodeWidth"));
                        poster.setErCodeHeight(poster_json.optInt("erCodeHeight"));
                        poster.setxPixel(poster_json.optInt("xPixel"));
                        poster.setyPixel(poster_json.optInt("yPixel"));
                        poster.setIncome(poster_json.optString("income"));
                        poster.setxIncomePixel(poster_json.optInt("xIncomePixel"));
                        poster.setyIncomePixel(poster_json.optInt("yIncomePixel"));
                        posterList.add(poster);
                    }
                    shareInfo.setPosterInfoList(posterList);
                }
                item.setShareInfo(shareInfo);
            }
        }

        // 扩展数据
        BaseNewsItemExtra itemExtra = new BaseNewsItemExtra();
        // The item always receives an extra, which carries no map when extraParams is absent.
        if (data_json.has("extraParams")) {
            HashMap<String, String> extraParams = ACheckableJsonParser.jsonToHashMap(data_json
                    .getString("extraParams"));
            itemExtra.setExtraParams(extraParams);
        }
        item.setItemExtra(itemExtra);

        // 扩展栏目
        if (root.has("extChannel")) {
            // This is read from the root, not from data. The channel's showName field becomes its
            // description.
            JSONObject channel_json = root.optJSONObject("extChannel");
            NewsChannel channel = new NewsChannel();
            channel.setChannelId(channel_json.optInt("id"));
            channel.setIconUrl(channel_json.optString("icon"));
            channel.setName(channel_json.optString("name"));
            channel.setDesc(channel_json.optString("showName"));
            item.setExtChannel(channel);
        }

        // 是否显示关注源
        if (root.has("showSourceSubscribe")) {
            // Falls back to false when the value cannot be read as a boolean.
            item.setShowSubscribeView(root.optBoolean("showSourceSubscribe", false));
        }

        // Style and action are URL-like strings, and only their last path segment matters; see
        // parseImageType and parseActionType.
        if (root.has("style")) {
            item.setStyle(parseImageType(root.optString("style")));
        }
        if (root.has("action")) {
            item.setAction(parseActionType(root.getString("action")));
        }
        if (data_json.has("commentable")) {
            // 是否支持评论
            item.setCommentable(data_json.optInt("commentable"));
        }
    }

    /**
     * Appends one source per sourceList element to the caller's list. Each source is marked
     * checked exactly when followable is true. A null root leaves the list unchanged. Elements
     * must be objects, or getJSONObject throws JSONException.
     */
    public static void fillSourceList(List<NewsSource> sourceList, JSONObject root, long requestId, boolean followable)
            throws JSONException {
        if (root == null) {
            return;
        }
        JSONArray dataArray = root.optJSONArray("sourceList");
        int len = dataArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject data = dataArray.getJSONObject(i);
            NewsSource source = new NewsSource();
            fillNewsSource(source, data, requestId);
            source.setChecked(followable);
            sourceList.add(source);
        }
    }

    /**
     * A null obj leaves the source untouched. followable and follow become true only for the value
     * 1, so 0, 2 or non-numeric text give false. The id, icon and name are always overwritten,
     * with 0 or empty text when missing. The other fields keep their previous values when absent.
     */
    public static void fillNewsSource(NewsSource source, JSONObject obj, long request) throws JSONException {
        if (obj != null) {
            source.setId(obj.optLong("id"));
            source.setIconUrl(obj.optString("icon"));
            source.setName(obj.optString("name"));
            source.setRequestId(request);
            if (obj.has("followable")) {
                source.setFollowable(obj.optInt("followable") == 1);
            }
            // 扩展数据
            if (obj.has("extraParams")) {
                BaseNewsItemExtra itemExtra = new BaseNewsItemExtra();
                HashMap<String, String> extraParams = ACheckableJsonParser.jsonToHashMap(obj.getString("extraParams"));
                itemExtra.setExtraParams(extraParams);
                source.setItemExtra(itemExtra);
            }
            // 信源类型
            if (obj.has("type")) {
                source.setSourceType(obj.optInt("type"));
            }
            // 是否关注
            if (obj.has("follow")) {
                source.setFollow(obj.optInt("follow") == 1);
            }
            // 关注数
            if (obj.has("follower")) {
                source.setFollower(obj.optString("follower"));
            }
            // 发文数
            if (obj.has("posts")) {
                source.setPosts(obj.optString("posts"));
            }
            // 信源描述
            if (obj.has("desc")) {
                source.setDesc(obj.optString("desc"));
            }
        }
    }

    // 相关新闻列表
    public static void fillRelevanceNews(BaseNewsItem item, JSONObject root, long requestId) throws JSONException {
        // Without an ext array, the item's relevance list is set to null rather than emptied. Each
        // element must be an object holding a data object, or JSONException ends the whole fill.
        // Every summary gets style 20, the same code parseImageType returns for
        // banner/relevancenews. Its action is reduced by parseActionType.
        JSONArray extArray = root.optJSONArray("ext");
        List<BaseNewsItem> relevanceList;
        if (extArray != null) {
            int len = extArray.length();
            relevanceList = new ArrayList<BaseNewsItem>();
            for (int i = 0; i < len; i++) {
                JSONObject ext_json = extArray.getJSONObject(i);
                JSONObject data_json = ext_json.getJSONObject("data");
                RelevanceNewsSummary summary = new RelevanceNewsSummary();
                if (summary != null) {
                    summary.setStyle(20);
                    summary.setAction(parseActionType(ext_json.optString("action")));
                    summary.setRequestId(requestId);
                    summary.setNewsId(data_json.optLong("id"));
                    summary.setTitle(data_json.optString("title"));
                    summary.setRelevanceType(data_json.optInt("type"));
                    BaseNewsItemExtra itemExtra = new BaseNewsItemExtra();
                    if (data_json.has("extraParams")) {
                        HashMap<String, String> extraParams = ACheckableJsonParser.jsonToHashMap(data_json
                                .getString("extraParams"));
                        itemExtra.setExtraParams(extraParams);
                    }
                    summary.setItemExtra(itemExtra);
                    relevanceList.add(summary);
                }
            }
        } else {
            relevanceList = null;
        }
        item.setRelevanceNewsList(relevanceList);
    }

    /**
     * Returns the last path segment, trimmed and lowercased, so "/corner/Hot" gives "hot". A blank
     * last segment gives "none", and a URI with no path segments gives "corner_invalid".
     */
    private static String parseCorner(String cornerUrl) {
        List<String> segments = Uri.parse(cornerUrl).getPathSegments();
        if (segments != null && segments.size() > 0) {
            String tag = segments.get(segments.size() - 1).trim().toLowerCase();
            if (TextUtils.isEmpty(tag)) {
                return "none";
            } else {
                return tag;
            }
        }
        return "corner_invalid";
    }

    /**
     * Works like parseCorner but with different fallbacks. "/action/Video" gives "video", a blank
     * last segment gives "detail", and no path segments give "action_invalid".
     */
    public static String parseActionType(String actionUrl) {
        List<String> segments = Uri.parse(actionUrl).getPathSegments();
        if (segments != null && segments.size() > 0) {
            String tag = segments.get(segments.size() - 1).trim().toLowerCase();
            if (TextUtils.isEmpty(tag)) {
                return "detail";
            } else {
                return tag;
            }
        }
        return "action_invalid";
    }

    /**
     * Returns -1 for empty input, for no path segments and for any unmatched name. Branches are
     * tried in order and the first match wins. Gallery, simple and slideshow match at any depth.
     * The radio/simple pair is tested before plain simple, so "/style/radio/simple" gives 18 while
     * "/x/simple" gives 3.
     */
    public static int parseImageType(String imageType) {
        int styleType = -1;
        if (TextUtils.isEmpty(imageType)) {
            return styleType;
        }
        List<String> segments = Uri.parse(imageType).getPathSegments();
        if (segments != null && segments.size() > 0) {
            String styleName = segments.get(segments.size() - 1).trim().toLowerCase();
            // 只有一段路径时没有上级名称
            String styleParentName = segments.size() > 1
                    ? segments.get(segments.size() - 2).trim().toLowerCase() : "";
            // Most rules need more than two segments and test the last two. For example,
            // "/style/thumbnail/image" has three segments, with parent thumbnail and name image,
            // so it gives 4. "/thumbnail/image" has only two segments, matches nothing and stays
            // -1.
            if ((segments.size() > 2) && "thumbnail".equals(styleParentName)
                    && "image".equals(styleName)) {
                // 三图
                styleType = 4;
            } else if ((segments.size() > 2) && "thumbnail".equals(styleParentName)
                    && "video".equals(styleName)) {
                // 三图
                styleType = 5;
            } else if ((segments.size() > 2) && "thumbnail".equals(styleParentName)
                    && "gif".equals(styleName)) {
                // 三图
                styleType = 12;
            } else if ((segments.size() > 2) && "banner".equals(styleParentName)
                    && "image".equals(styleName)) {
                // 大图
                styleType = 6;
            } else if ((segments.size() > 2) && "banner".equals(styleParentName)
                    && "gif".equals(styleName)) {
                styleType = 7;
            } else if ((segments.size() > 2) && "banner".equals(styleParentName)
                    && "video".equals(styleName)) {
                styleType = 8;
            } else if ((segments.size() > 2) && "banner".equals(styleParentName)
                    && "live".equals(styleName)) {
                return 16;
            } else if ("gallery".equals(styleName)) {
                // 图集
                styleType = 9;
            } else if ((segments.size() > 2) && "gallery".equals(styleParentName)
                    && "module2".equals(styleName)) {
                styleType = 10;
            } else if ((segments.size() > 2) && "banner".equals(styleParentName)
                    && "imageautosize".equals(styleName)) {
                return 11;
            } else if ((segments.size() > 2) && "banner".equals(styleParentName)
                    && "simplegif".equals(styleName)) {
                // simpleGif
                styleType = 13;
            } else if ((segments.size() > 2) && "radio".equals(styleParentName)
                    && "simple".equals(styleName)) {
                // radio
                styleType = 18;
            } else if ("simple".equals(styleName)) {
                // 单图
                styleType = 3;
            } else if ((segments.size() > 2) && "banner".equals(styleParentName)
                    && "relevancenews".equals(styleName)) {
                // 相关新闻
                styleType = 20;
            } else if ("slideshow".equals(styleName)) {
                // 幻灯片
                styleType = 17;
            }
        }

        return styleType;
    }

}
