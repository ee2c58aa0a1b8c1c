/*
 * Builds request descriptors for a news content service. Each public method creates a new
 * ProtocolWrap, sets a relative URL path and usually a string-to-string query map, then returns it
 * without sending anything. Paged requests copy the next page index, last id and request action
 * from a PageInfo, while detail and recommendation requests start from one id entry and merge
 * caller extras over it. The two config requests override connect and socket timeouts and turn
 * retry off. Only constants are shared, so the methods need no particular call order.
 */
package com.dalneno.android.contentsdk.service.imp;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.TagItem;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state; every method builds its own map and wrap, so results from separate
 * calls never share parameter maps.
 */
public class NewsContentProtocolFactory extends MobProtocolFactory {

    // cloud request connect timeout
    private static final int CLOUD_CONFIG_TIMEOUT = 5 * 1000;
    /**
     * Ten seconds in milliseconds, used for both the connect and socket timeout of the channel
     * list request, twice the cloud config limit.
     */
    private static final int CHANNEL_CONFIG_TIMEOUT = 10 * 1000;
    private static final String TAG = "NewsContentProtocolFactory";

    public NewsContentProtocolFactory() {
    }

    /**
     * 获取云端配置
     */
    public ProtocolWrap getCloudConfig() throws ActionException {
        // The cloud config request carries no query parameters; both timeouts are 5000 ms and
        // retry is disabled, so one slow attempt fails after about five seconds instead of being
        // repeated.
        ProtocolWrap protocolWrap = new ProtocolWrap();
        protocolWrap.setConnectTimeout(CLOUD_CONFIG_TIMEOUT);
        protocolWrap.setSoTimeout(CLOUD_CONFIG_TIMEOUT);
        protocolWrap.setReTry(false);
        protocolWrap.setUrlPath("api/cfg/getConfig/v1");
        return protocolWrap;
    }

    /**
     * 快讯列表
     */
    public ProtocolWrap loadHotNews(long[] channelIds, long[] extraIds, PageInfo pageInfo) throws ActionException {
        // Joins the channel ids into one comma-separated value with no trailing comma: {3, 7, 12}
        // becomes "3,7,12", a single id gives "12", and an empty array gives an empty string; a
        // null array throws NullPointerException here.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < channelIds.length; i++) {
            if (i == channelIds.length - 1) {
                sb.append(String.valueOf(channelIds[i]));
            } else {
                sb.append(String.valueOf(channelIds[i])).append(",");
            }
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("channelId", sb.toString());
        // The three paging values are read from pageInfo, so a null pageInfo throws
        // NullPointerException before any wrap is built.
        paramsMap.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        paramsMap.put("lastId", String.valueOf(pageInfo.getLastId()));
        paramsMap.put("action", String.valueOf(pageInfo.getRequestAction()));

        ProtocolWrap protocolWrap = new ProtocolWrap();
        protocolWrap.setUrlPath("api/article/getHotArticleList/v1");
        protocolWrap.setUrlParams(paramsMap);
        return protocolWrap;
    }

    /**
     * Video list paging request with no channel filter, just the pageNo, lastId and action values
     * taken from pageInfo.
     */
    public ProtocolWrap fetchHotVideoNewsList(PageInfo pageInfo) throws ActionException {
        ProtocolWrap protocolWrap = new ProtocolWrap();
        protocolWrap.setUrlPath("api/video/getVideoList/v1");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        paramsMap.put("lastId", String.valueOf(pageInfo.getLastId()));
        paramsMap.put("action", String.valueOf(pageInfo.getRequestAction()));
        protocolWrap.setUrlParams(paramsMap);
        return protocolWrap;
    }

    /**
     * Same paging triplet as the video list plus a single channel id and the type argument, sent
     * under the key tabType.
     */
    public ProtocolWrap fetchGifPictureNewsList(long channelId, PageInfo pageInfo, int type) throws ActionException {
        ProtocolWrap protocolWrap = new ProtocolWrap();
        protocolWrap.setUrlPath("api/video/GetThirdPartyGifList/v1");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        paramsMap.put("lastId", String.valueOf(pageInfo.getLastId()));
        paramsMap.put("channelId", String.valueOf(channelId));
        paramsMap.put("tabType", String.valueOf(type));
        paramsMap.put("action", String.valueOf(pageInfo.getRequestAction()));
        protocolWrap.setUrlParams(paramsMap);
        return protocolWrap;
    }

    /**
     * 获取指定频道新闻
     */
    public ProtocolWrap loadNewsListById(long id, long lastId, PageInfo pageInfo, int type) throws ActionException {
        // The channel id and tab type are sent alongside the paging triplet; all numbers are
        // turned into decimal strings.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("channelId", String.valueOf(id));
        paramsMap.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        paramsMap.put("lastId", String.valueOf(pageInfo.getLastId()));
        paramsMap.put("tabType", String.valueOf(type));
        paramsMap.put("action", String.valueOf(pageInfo.getRequestAction()));
        ProtocolWrap protocolWrap = new ProtocolWrap();
        protocolWrap.setUrlPath("api/article/getChannelArticleList/v2");
        protocolWrap.setUrlParams(paramsMap);
        return protocolWrap;
    }

    /**
     * 获取频道列表
     *
     * @param currentCountry 国家码
     */
    public ProtocolWrap loadChannelList(String currentCountry, int type) throws ActionException {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // String.valueOf on a null country produces the text "null", so a missing country code is
        // sent as that literal rather than left out.
        paramsMap.put("country", String.valueOf(currentCountry));
        paramsMap.put("tabType", String.valueOf(type));

        ProtocolWrap protocolWrap = new ProtocolWrap();
        // Channel list uses ten-second connect and socket timeouts with retry turned off, so a
        // failure is reported to the caller after one attempt.
        protocolWrap.setConnectTimeout(CHANNEL_CONFIG_TIMEOUT);
        protocolWrap.setSoTimeout(CHANNEL_CONFIG_TIMEOUT);
        protocolWrap.setReTry(false);
        protocolWrap.setUrlPath("api/cfg/getChannelList/v1");
        protocolWrap.setUrlParams(paramsMap);
        return protocolWrap;
    }

    /**
     * 请求图集详情数据接口
     *
     * @param galleryId  图集Id
     * @param paramsMap  传递的参数
     * @return protocolWrap
     */
    public ProtocolWrap requestGalleryDetail(String galleryId, Map<String, String> paramsMap) throws ActionException {

        ProtocolWrap protocolWrap = new ProtocolWrap();
        protocolWrap.setUrlPath("api/article/getGalleryDetail/v1");
        // Builds a new map with articleId first and then copies the caller's entries over it, so
        // the caller's map is never modified; an entry keyed "articleId" in paramsMap replaces
        // galleryId, and a null or empty map leaves only the id.
        Map<String, String> newParamsMap = new HashMap<>();
        newParamsMap.put("articleId", galleryId);
        if (null != paramsMap && paramsMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                newParamsMap.put(entry.getKey(), entry.getValue());
            }
        }
        protocolWrap.setUrlParams(newParamsMap);
        return protocolWrap;
    }

    /**
     * 获取gif新闻详情
     */
    public ProtocolWrap fetchGifNewsDetail(String gifId, Map<String, String> paramsMap) throws ActionException {
        ProtocolWrap protocolWrap = new ProtocolWrap();
        protocolWrap.setUrlPath("api/video/getGifDetail/v1");
        Map<String, String> newMaps = new HashMap<>();
        // The gif id goes under newsId, and caller extras are merged afterwards in the same way,
        // so an extra newsId entry overrides gifId.
        newMaps.put("newsId", gifId);
        if (null != paramsMap && paramsMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                newMaps.put(entry.getKey(), entry.getValue());
            }
        }
        protocolWrap.setUrlParams(newMaps);

        return protocolWrap;
    }

    /**
     * 获取视频新闻详情
     */
    public ProtocolWrap fetchVideoNewsDetail(String videoId, Map<String, String> paramsMap) throws ActionException {
        ProtocolWrap protocolWrap = new ProtocolWrap();
        protocolWrap.setUrlPath("api/video/getVideoDetail/v1");
        Map<String, String> newParamsMap = new HashMap<>();
        // Video detail keys the id as videoId; extras copied afterwards win on key clashes, and
        // null or empty extras send only the id.
        newParamsMap.put("videoId", videoId);
        if (null != paramsMap && paramsMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                newParamsMap.put(entry.getKey(), entry.getValue());
            }
        }
        protocolWrap.setUrlParams(newParamsMap);
        return protocolWrap;
    }

    /**
     * 请求详情页推荐数据内容
     *
     * @param id       文章id
     * @param paramMap 传入的参数Map
     */
    public ProtocolWrap requestRecommendationData(String id, Map<String, String> paramMap) throws ActionException {
        ProtocolWrap protocolWrap = new ProtocolWrap();
        protocolWrap.setUrlPath("api/article/getArticleRecommendList/v1");
        Map<String, String> newParamsMap = new HashMap<>();
        // Article recommendation request: articleId first, then caller entries copied over it into
        // a fresh map.
        newParamsMap.put("articleId", id);
        if (null != paramMap && paramMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                newParamsMap.put(entry.getKey(), entry.getValue());
            }
        }
        protocolWrap.setUrlParams(newParamsMap);
        return protocolWrap;
    }

    /**
     * 请求图集详情下方更多内容
     *
     * @param id       图集id
     * @param paramMap 传入的参数Map
     */
    public ProtocolWrap requestGalleryRecommendationData(String id, Map<String, String> paramMap) throws ActionException {
        ProtocolWrap protocolWrap = new ProtocolWrap();
        protocolWrap.setUrlPath("api/article/getImageRecommendList/v1");
        Map<String, String> newParamsMap = new HashMap<>();
        // Same merge as the article recommendation request, only with a different path; the
        // gallery id is sent under articleId.
        newParamsMap.put("articleId", id);
        if (null != paramMap && paramMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                newParamsMap.put(entry.getKey(), entry.getValue());
            }
        }
        protocolWrap.setUrlParams(newParamsMap);
        return protocolWrap;
    }

    public ProtocolWrap requestVideosRecommendationData(String id, Map<String, String> paramMap) throws ActionException {
        ProtocolWrap protocolWrap = new ProtocolWrap();
        protocolWrap.setUrlPath("api/video/getVideoRecommendList/v1");
        Map<String, String> newParamsMap = new HashMap<>();
        // Video recommendation sends the id under videoId, and extras applied later can replace
        // it.
        newParamsMap.put("videoId", id);
        if (null != paramMap && paramMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                newParamsMap.put(entry.getKey(), entry.getValue());
            }
        }
        protocolWrap.setUrlParams(newParamsMap);
        return protocolWrap;
    }

    /**
     * 批量获取订阅号信息
     */
    public ProtocolWrap getSubscibeSource(long[] sourceIds) throws ActionException {

        ProtocolWrap protocolWrap = new ProtocolWrap();
        protocolWrap.setUrlPath("api/article/getSourceByIdList/v1");
        Map<String, String> map = new HashMap<>();
        // Same comma join as the hot news list: {10, 20} becomes "10,20" under the key idList, and
        // an empty array sends an empty value.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sourceIds.length; i++) {
            if (i == sourceIds.length - 1) {
                sb.append(sourceIds[i]);
            } else {
                sb.append(sourceIds[i]).append(",");
            }
        }
        map.put("idList", sb.toString());
        protocolWrap.setUrlParams(map);
        return protocolWrap;
    }

    /**
     * 获取已经订阅的列表
     */
    public ProtocolWrap fetchFollowedSourceByAuth() {
        // Followed-source list request with neither query parameters nor timeout changes; the wrap
        // holds only its path.
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/social/getSourceSubscribe/v1");
        return wrap;
    }

    /**
     * 获取电台列表
     */
    public ProtocolWrap fetchRadioList(PageInfo pageInfo) {
        // Radio list is a plain paging request with pageNo, lastId and action from pageInfo.
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        map.put("lastId", String.valueOf(pageInfo.getLastId()));
        map.put("action", String.valueOf(pageInfo.getRequestAction()));
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/video/getRadioList/v1");
        wrap.setUrlParams(map);
        return wrap;
    }

    /**
     * 获取订阅号分类信息
     */
    public ProtocolWrap fetchSourceCateList() {
        // Source category request with no parameters; ProtocolWrap defaults apply to timeouts and
        // retry.
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/article/GetSourceCateList/v1");
        return wrap;
    }

    /**
     * 获取订阅列表信息
     */
    public ProtocolWrap getGetSourceArticleList(PageInfo pageInfo, long[] sourceIds) throws ActionException {
        Map<String, String> map = new HashMap<>();
        // Appends each id and adds a comma only when another id follows: {5, 9} gives "5,9". The
        // joined list is sent under the singular key sourceId.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < sourceIds.length; i++) {
            stringBuilder.append(sourceIds[i]);
            if (i < sourceIds.length - 1) {
                stringBuilder.append(",");
            }
        }
        map.put("sourceId", stringBuilder.toString());
        map.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        map.put("lastId", String.valueOf(pageInfo.getLastId()));
        map.put("action", String.valueOf(pageInfo.getRequestAction()));
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/article/getSourceArticleList/v1");
        wrap.setUrlParams(map);
        return wrap;
    }

    /**
     * 获取tag流数据
     */
    public ProtocolWrap fetchTagArticleList(PageInfo pageInfo, long tagId, Map<String, String> extraParams) throws ActionException {
        Map<String, String> map = new HashMap<>();
        map.put("tagId", String.valueOf(tagId));
        map.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        map.put("lastId", String.valueOf(pageInfo.getLastId()));
        map.put("action", String.valueOf(pageInfo.getRequestAction()));
        // Extras are copied after the paging values, so an extra pageNo, lastId, action or tagId
        // entry replaces the computed one.
        if (null != extraParams && extraParams.size() > 0) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/article/getTagArticleList/v1");
        wrap.setUrlParams(map);
        return wrap;
    }

    /**
     * 获取文章详情
     */
    public ProtocolWrap fetchArticleNewsDetails(long articleId, Map<String, String> extraParams) throws ActionException {
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/article/getArticleDetail/v1");
        Map<String, String> map = new HashMap<>();
        // The numeric article id is converted to its decimal string before extras are merged over
        // it, so an extra articleId entry takes its place.
        map.put("articleId", String.valueOf(articleId));
        if (null != extraParams && extraParams.size() > 0) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        wrap.setUrlParams(map);
        return wrap;
    }

    public ProtocolWrap fetchTopicDetail(PageInfo pageInfo, long articleId, Map<String, String> extraParams) throws ActionException {
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/article/topic/v1");
        Map<String, String> map = new HashMap<>();
        map.put("articleId", String.valueOf(articleId));
        map.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        map.put("lastId", String.valueOf(pageInfo.getLastId()));
        map.put("action", String.valueOf(pageInfo.getRequestAction()));
        // Topic detail mixes the article id with the paging triplet; extras copied last can
        // override any of those four keys.
        if (null != extraParams && extraParams.size() > 0) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        wrap.setUrlParams(map);
        return wrap;
    }

    public ProtocolWrap getSourceForRecommendList(PageInfo pageInfo) throws ActionException {
        // Recommended-source paging sends only pageNo and action; no lastId entry is added for
        // this path.
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        map.put("action", String.valueOf(pageInfo.getRequestAction()));
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/article/getSourceForRecommendList/v1");
        wrap.setUrlParams(map);
        return wrap;
    }

    /**
     * 点击订阅、取消订阅
     */
    public ProtocolWrap changeSourceFollowStatus(NewsSource newsSource, int action) throws ActionException {
        Map<String, String> map = new HashMap<>();
        // The source is identified by newsSource.getId(); a null newsSource throws
        // NullPointerException. The action integer is forwarded unchanged as a decimal string.
        map.put("sourceId", String.valueOf(newsSource.getId()));
        map.put("action", String.valueOf(action));
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/social/sourceSubscribe/v1");
        wrap.setUrlParams(map);
        return wrap;
    }

    /**
     * 获取订阅号下的新闻列表
     */
    public ProtocolWrap getSingleSourceNewsList(PageInfo pageInfo, long sourceId) throws ActionException {
        // Single-source article list: the source id plus the paging triplet.
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        map.put("sourceId", String.valueOf(sourceId));
        map.put("lastId", String.valueOf(pageInfo.getLastId()));
        map.put("action", String.valueOf(pageInfo.getRequestAction()));
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/article/getSingleSourceArticleList/v1");
        wrap.setUrlParams(map);
        return wrap;
    }

    /**
     * 获取上拉加载更多数据
     */
    public ProtocolWrap getChannelNewsList(PageInfo pageInfo, long channelId) throws ActionException {
        // Channel article paging under a separate detail path: channel id plus pageNo, lastId and
        // action.
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        map.put("channelId", String.valueOf(channelId));
        map.put("lastId", String.valueOf(pageInfo.getLastId()));
        map.put("action", String.valueOf(pageInfo.getRequestAction()));
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/article/getDetailChannelArticleList/v1");
        wrap.setUrlParams(map);
        return wrap;
    }


    /**
     * 获取国家列表
     */
    public ProtocolWrap getCountryList() {
        ProtocolWrap wrap = new ProtocolWrap();
        // Only the connect timeout is raised to ten seconds; the socket timeout and retry flag
        // keep whatever ProtocolWrap starts with.
        wrap.setConnectTimeout(10 * 1000);
        wrap.setUrlPath("api/cfg/getCountryList/v1");
        return wrap;
    }

    /**
     * 上报不感兴趣数据
     * /api/social/dislike/v2
     */
    public ProtocolWrap dislikeReport(TagItem tagItem, BaseNewsItem newsItem) throws ActionException {
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/social/dislike/v2");
        HashMap<String, String> map = new HashMap<>();
        // resId comes from the news item, while type takes tagItem.getCount() and id takes
        // tagItem.getId(); both objects must be non-null or a NullPointerException is thrown.
        map.put("resId", String.valueOf(newsItem.getNewsId()));
        map.put("type", String.valueOf(tagItem.getCount()));
        map.put("id", String.valueOf(tagItem.getId()));
        wrap.setUrlParams(map);
        return wrap;
    }

    /**
     * 上报用户喜欢的频道
     */
    public ProtocolWrap submitUserLikeChannel(byte[] data) throws ActionException {
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/cfg/SubmitUserLikeColumns/v1");
        // The caller's bytes become the request body and no query map is set, so the format of
        // data is entirely up to the caller.
        wrap.setPostData(data);
        return wrap;
    }

    /**
     * 获取热点新闻列表
     */
    public ProtocolWrap fetchTrendNews(int id, PageInfo pageInfo, int source) throws ActionException {
        // The id argument is sent under the key type, together with source, pageNo and lastId;
        // unlike most paged calls no action entry is added.
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(id));
        map.put("source", String.valueOf(source));
        map.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        map.put("lastId", String.valueOf(pageInfo.getLastId()));
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/sdk/hot/v1");
        wrap.setUrlParams(map);
        return wrap;
    }

    /**
     * 获取CUSTOM对应的流列表
     */
    public ProtocolWrap fetchTrendUINews(long customId, PageInfo pageInfo) throws ActionException {
        Map<String, String> map = new HashMap<>();
        // The custom id goes under the key id, followed by the usual paging triplet.
        map.put("id", String.valueOf(customId));
        map.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        map.put("lastId", String.valueOf(pageInfo.getLastId()));
        map.put("action", String.valueOf(pageInfo.getRequestAction()));
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/sdk/custom/v1");
        wrap.setUrlParams(map);
        return wrap;
    }

    /**
     * 获取收藏列表
     */
    public ProtocolWrap getNewsFavouriteListByAuth(PageInfo pageInfo) throws ActionException {
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/social/getNewsFavorites/v1");
        // Favourites list is a plain paging request on the social path.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        map.put("lastId", String.valueOf(pageInfo.getLastId()));
        map.put("action", String.valueOf(pageInfo.getRequestAction()));
        wrap.setUrlParams(map);
        return wrap;
    }

    /**
     * 取消或添加收藏
     */
    public ProtocolWrap changeFavouriteStatusByAuth(long resId, int state) throws ActionException {
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/social/newsFavorites/v1");
        HashMap<String, String> map = new HashMap<>();
        // resId and state are forwarded unchanged as decimal strings; the meaning of each state
        // value is set by the callers.
        map.put("resId", String.valueOf(resId));
        map.put("state", String.valueOf(state));
        wrap.setUrlParams(map);
        return wrap;
    }

    /**
     * 批量订阅
     */
    public ProtocolWrap submitSourcesSubscribeBatchByAuth(long[] source) throws ActionException {
        // Comma-joins the source ids with a StringBuffer: {1, 2, 3} becomes "1,2,3", and an empty
        // array sends an empty sourceIds value.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < source.length; i++) {
            buffer.append(source[i]);
            if (i < source.length - 1) {
                buffer.append(",");
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("sourceIds", buffer.toString());

        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlParams(map);
        wrap.setUrlPath("api/social/sourceSubscribeBatch/v1");
        return wrap;
    }

    /**
     * 根据分类Id 获取 订阅号列表
     */
    public ProtocolWrap fetchNewsSourceListByCate(long cateId, PageInfo pageInfo) throws ActionException {
        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlPath("api/article/GetSourceListByCateId/v1");
        HashMap<String, String> map = new HashMap<>();
        // Category id plus the paging triplet, all converted to decimal strings.
        map.put("cateId", String.valueOf(cateId));
        map.put("pageNo", String.valueOf(pageInfo.getNextPageIndex()));
        map.put("lastId", String.valueOf(pageInfo.getLastId()));
        map.put("action", String.valueOf(pageInfo.getRequestAction()));
        wrap.setUrlParams(map);
        return wrap;
    }
}
