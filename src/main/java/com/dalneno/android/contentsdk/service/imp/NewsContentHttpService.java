/*
 * Wraps a remote news feed API. Each public method asks the protocol factory for a ProtocolWrap
 * describing one request, sends it through the inherited requestServiceResource, passes the raw
 * response bytes to a parser written for that response shape, and returns the parsed beans. Most
 * paged list methods share one scheme on the caller's APageTaskMark: a refresh asks for the first
 * page and leaves the mark's PageInfo untouched, while any other task type copies the server's
 * last-page flag into it, moves it to the next page index and records the id of the last item
 * received. The fields this class adds are the protocol factory and the content module, and the
 * module is read only to persist the fetched cloud config. An ActionException from a request or a
 * parser reaches the caller unchanged in every method.
 */
package com.dalneno.android.contentsdk.service.imp;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.NewsItemPage;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.SDKBaseSummaryPage;
import com.dalneno.android.contentsdk.bean.SDKModelNewsSummary;
import com.dalneno.android.contentsdk.bean.SDKModelSummaryPage;
import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.contentsdk.bean.TagItem;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.GalleryDetail;
import com.dalneno.android.contentsdk.bean.detail.GifNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.TopicNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.VideoNewsDetail;
import com.dalneno.android.contentsdk.bean.summary.SDKBaseNewsSummary;
import com.dalneno.android.contentsdk.parser.AppConfigParser;
import com.dalneno.android.contentsdk.parser.ArticleNewsDetailParser;
import com.dalneno.android.contentsdk.parser.ChannelListParser;
import com.dalneno.android.contentsdk.parser.CountryListParser;
import com.dalneno.android.contentsdk.parser.DefaultNewsSourceParser;
import com.dalneno.android.contentsdk.parser.GalleryDetailParser;
import com.dalneno.android.contentsdk.parser.GifNewsDetailParser;
import com.dalneno.android.contentsdk.parser.BaseNewsSummaryListParser;
import com.dalneno.android.contentsdk.parser.NewsListParser;
import com.dalneno.android.contentsdk.parser.NewsSourceParser;
import com.dalneno.android.contentsdk.parser.NewsSummaryListParser;
import com.dalneno.android.contentsdk.parser.SecondaryNewsSourceParser;
import com.dalneno.android.contentsdk.parser.SourceCategoryParser;
import com.dalneno.android.contentsdk.parser.TopicNewsParser;
import com.dalneno.android.contentsdk.parser.UserCountryParser;
import com.dalneno.android.contentsdk.parser.VideoNewsDetailParser;
import com.dalneno.android.contentsdk.parser.VideoNewsListParser;
import com.dalneno.android.contentsdk.service.INewsContentHttpService;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.impl.JsonResultStateHandler;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.HttpMobService;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the HttpMobService transport, built on the same factory object it keeps below, and
 * as the INewsContentHttpService contract, so callers see only bean results and never raw bytes.
 */
public class NewsContentHttpService extends HttpMobService implements INewsContentHttpService {

    /**
     * Looked up once in the constructor and read only by fetchCloudConfig, to reach the
     * shared-preferences manager that stores the raw config text.
     */
    private ContentModule mModule;

    /**
     * Host handed to the base class by getDefaultHostUrl; being public and static, it can be read
     * without an instance.
     */
    public static final String BASE_DOMAIN = "http://feed.example/";

    /**
     * The same instance given to the superclass, kept here with its concrete type so the
     * news-specific request builders can be called without a cast.
     */
    private NewsContentProtocolFactory protocalFactory;

    /**
     * The module stored under the "content_module" key is cast to ContentModule here, so an object
     * of any other type under that key makes construction fail with ClassCastException.
     */
    public NewsContentHttpService(AMApplication application, NewsContentProtocolFactory protocalFactory) {
        super(application, protocalFactory);
        this.protocalFactory = protocalFactory;
        mModule = (ContentModule) application.getModule("content_module");
    }

    /**
     * Gives HttpMobService BASE_DOMAIN as its default host url.
     */
    @Override
    protected String getDefaultHostUrl() {
        return BASE_DOMAIN;
    }

    /**
     * Downloads the remote config, parses it, then stores the unmodified response text through the
     * module's preference manager. Parsing runs first, so the text is saved only after parserJson
     * has returned. The stored text, turned back into bytes, is the same input that
     * loadLocalCloudConfig parses. UTF-8 is a charset every Java platform must support; the catch
     * still maps that failure to ActionException code 5 with a data-parsing error message.
     */
    @Override
    public CloudConfig fetchCloudConfig() throws ActionException {
        byte[] data = requestServiceResource(protocalFactory.getCloudConfig());
        AppConfigParser appConfigParser = new AppConfigParser();
        appConfigParser.parserJson(data);

        try {
            String content = new String(data, "UTF-8");
            mModule.getNewsContentSharedPrefManager().saveCloudConfig(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new ActionException(5, "数据解析异常");
        }

        return appConfigParser.getConfig();
    }

    /**
     * Offline counterpart of fetchCloudConfig: runs the same AppConfigParser over bytes the caller
     * supplies, with no request and no write to preferences.
     */
    public CloudConfig loadLocalCloudConfig(byte[] data) throws ActionException {
        AppConfigParser appConfigParser = new AppConfigParser();
        appConfigParser.parserJson(data);
        return appConfigParser.getConfig();
    }

    /**
     * Loads a page of items tied to one news id within a channel; type goes straight to the
     * factory. The request is first built with the mark's PageInfo and replaced by one built with
     * a fresh PageInfo(1) on refresh, so a refresh never reads or moves the mark's paging
     * position.
     */
    @Override
    public List<BaseNewsItem> loadNewsListById(APageTaskMark mark, long newsId, long channelId, int type) throws ActionException {
        ProtocolWrap operation = protocalFactory.loadNewsListById(newsId, channelId, mark.getPageInfo(), type);
        if (mark.getTaskType() == ATaskMark.TYPE_REFRESH) {
            operation = protocalFactory.loadNewsListById(newsId, channelId, new PageInfo(1), type);
        }
        byte[] data = requestServiceResource(operation);

        NewsListParser itemParser = new NewsListParser();
        itemParser.parserJson(data);
        List<BaseNewsItem> items = itemParser.getItems();
        int pageSize = items.size();

        // 刷新不计数
        if (mark.getTaskType() != ATaskMark.TYPE_REFRESH) {
            // The server's page info supplies only the last-page flag; the index is advanced
            // locally from the old one through getNextPageIndex. Example: 20 items come back and
            // the server says this is not the last page, so isLastPage stays false, the index
            // moves on, and lastId becomes the newsId of items.get(19).
            PageInfo newPageInfo = itemParser.getPageInfo();
            mark.getPageInfo().setLastPage(newPageInfo.isLastPage());
            mark.getPageInfo().setPageIndex(mark.getPageInfo().getNextPageIndex());
            if (!items.isEmpty()) {
                // The isEmpty guard keeps an empty page from reaching items.get(-1); in that case
                // lastId keeps its previous value while the index still advances.
                mark.getPageInfo().setLastId(items.get(pageSize - 1).getNewsId());
            }
        }
        return itemParser.getItems();
    }

    /**
     * Same paging scheme as loadNewsListById, for hot news filtered by rank categories and
     * followed sources; the two log lines show the mark's last-page flag and lastId before the
     * request and after the bookkeeping.
     */
    @Override
    public List<BaseNewsItem> loadHotNews(long[] rankCat, long[] followNewsSources, APageTaskMark mark)
            throws ActionException {
        DebugLog.log("NewSHttpService", "pageinfo:isLastpage:" + mark.getPageInfo().isLastPage() + "  lastId:" + mark
                .getPageInfo().getLastId());
        // 构建操作
        ProtocolWrap loadHotNews = protocalFactory.loadHotNews(rankCat, followNewsSources, mark.getPageInfo());
        if (mark.getTaskType() == ATaskMark.TYPE_REFRESH) {
            loadHotNews = protocalFactory.loadHotNews(rankCat, followNewsSources, new PageInfo(1));
        }
        byte[] data = requestServiceResource(loadHotNews);

        NewsListParser itemParser = new NewsListParser();
        itemParser.parserJson(data);
        List<BaseNewsItem> items = itemParser.getItems();
        int pageSize = items.size();

        // 刷新不计数
        if (mark.getTaskType() != ATaskMark.TYPE_REFRESH) {
            PageInfo newPageInfo = itemParser.getPageInfo();
            mark.getPageInfo().setLastPage(newPageInfo.isLastPage());
            mark.getPageInfo().setPageIndex(mark.getPageInfo().getNextPageIndex());
            if (!items.isEmpty()) {
                mark.getPageInfo().setLastId(items.get(pageSize - 1).getNewsId());
            }
        }
        DebugLog.log("NewSHttpService(After)", "pageinfo:isLastpage:" + mark.getPageInfo().isLastPage() +
                "  lastId:" + mark.getPageInfo().getLastId());
        return itemParser.getItems();
    }

    /**
     * Same paging scheme, with only the page as input to the factory.
     */
    @Override
    public List<BaseNewsItem> fetchHotVideoNewsList(APageTaskMark mark) throws ActionException {
        ProtocolWrap operation = protocalFactory.fetchHotVideoNewsList(mark.getPageInfo());
        if (mark.getTaskType() == ATaskMark.TYPE_REFRESH) {
            operation = protocalFactory.fetchHotVideoNewsList(new PageInfo(1));
        }
        byte[] data = requestServiceResource(operation);

        NewsListParser itemParser = new NewsListParser();
        itemParser.parserJson(data);
        List<BaseNewsItem> items = itemParser.getItems();
        int pageSize = items.size();

        // 刷新不计数
        if (mark.getTaskType() != ATaskMark.TYPE_REFRESH) {
            PageInfo newPageInfo = itemParser.getPageInfo();
            mark.getPageInfo().setLastPage(newPageInfo.isLastPage());
            mark.getPageInfo().setPageIndex(mark.getPageInfo().getNextPageIndex());
            if (!items.isEmpty()) {
                mark.getPageInfo().setLastId(items.get(pageSize - 1).getNewsId());
            }
        }
        return itemParser.getItems();
    }

    /**
     * Same paging scheme for a list scoped to one channel and a type value passed through
     * unchanged.
     */
    @Override
    public List<BaseNewsItem> fetchGifPictureNewsList(APageTaskMark mark, long channelId, int type) throws ActionException {
        ProtocolWrap operation = protocalFactory.fetchGifPictureNewsList(channelId, mark.getPageInfo(), type);
        if (mark.getTaskType() == ATaskMark.TYPE_REFRESH) {
            operation = protocalFactory.fetchGifPictureNewsList(channelId, new PageInfo(1), type);
        }
        byte[] data = requestServiceResource(operation);

        NewsListParser itemParser = new NewsListParser();
        itemParser.parserJson(data);
        List<BaseNewsItem> items = itemParser.getItems();
        int pageSize = items.size();

        // 刷新不计数
        if (mark.getTaskType() != ATaskMark.TYPE_REFRESH) {
            PageInfo newPageInfo = itemParser.getPageInfo();
            mark.getPageInfo().setLastPage(newPageInfo.isLastPage());
            mark.getPageInfo().setPageIndex(mark.getPageInfo().getNextPageIndex());
            if (!items.isEmpty()) {
                mark.getPageInfo().setLastId(items.get(pageSize - 1).getNewsId());
            }
        }
        return itemParser.getItems();
    }

    /**
     * Single unpaged request; the channel list returned depends only on the user id and protocol
     * version given to the factory.
     */
    @Override
    public List<NewsChannel> requestChannelList(String userId, int protocolVersion) throws ActionException {
        // 构造操作，加载渠道列表
        ProtocolWrap operation = protocalFactory.loadChannelList(userId, protocolVersion);
        byte[] data = requestServiceResource(operation);
        ChannelListParser parser = new ChannelListParser();
        parser.parserJson(data);
        return parser.getChannels();
    }

    /**
     * The url and headers are used only to build the factory's request; the parser's detail object
     * is returned as is.
     */
    @Override
    public GalleryDetail requestGalleryDetail(String url, Map<String, String> headers) throws ActionException {
        byte[] responseData = requestServiceResource(protocalFactory.requestGalleryDetail(url, headers));
        GalleryDetailParser parser = new GalleryDetailParser();
        parser.parserJson(responseData);
        return parser.getDetail();
    }

    /**
     * Same pattern as requestGalleryDetail, read with GifNewsDetailParser.
     */
    public GifNewsDetail fetchGifNewsDetail(String url, Map<String, String> headers) throws ActionException {
        byte[] responseData = requestServiceResource(protocalFactory.fetchGifNewsDetail(url, headers));
        GifNewsDetailParser parser = new GifNewsDetailParser();
        parser.parserJson(responseData);
        return parser.getGifDetail();
    }

    /**
     * Same pattern, read with VideoNewsDetailParser.
     */
    @Override
    public VideoNewsDetail fetchVideoNewsDetail(String url, Map<String, String> headers) throws ActionException {
        byte[] responseData = requestServiceResource(protocalFactory.fetchVideoNewsDetail(url, headers));
        VideoNewsDetailParser parser = new VideoNewsDetailParser();
        parser.parserJson(responseData);
        return parser.getVideoDetail();
    }

    /**
     * Url-driven and unpaged, so no PageInfo is sent or updated.
     */
    @Override
    public List<BaseNewsItem> requestRecommendationData(String url, Map<String, String> headers) throws ActionException {
        byte[] responseData = requestServiceResource(protocalFactory.requestRecommendationData(url, headers));
        NewsListParser parser = new NewsListParser();
        parser.parserJson(responseData);
        return parser.getItems();
    }

    @Override
    public List<BaseNewsItem> requestGalleryRecommendationData(String url, Map<String, String> headers) throws ActionException {
        byte[] responseData = requestServiceResource(protocalFactory.requestGalleryRecommendationData(url, headers));
        NewsListParser parser = new NewsListParser();
        parser.parserJson(responseData);
        return parser.getItems();
    }

    /**
     * Unlike the two other recommendation methods, this one reads the reply with
     * VideoNewsListParser and returns its getItemList result.
     */
    @Override
    public List<BaseNewsItem> requestVideosRecommendationData(String url, Map<String, String> headers) throws ActionException {
        byte[] responseData = requestServiceResource(protocalFactory.requestVideosRecommendationData(url, headers));
        VideoNewsListParser parser = new VideoNewsListParser();
        parser.parserJson(responseData);
        return parser.getItemList();
    }
    
    /**
     * Unpaged; the rank category ids are the only input the factory receives.
     */
    @Override
    public List<NewsSource> getSubscribeSource(long[] rankCat) throws ActionException {
    	byte[] responseData = requestServiceResource(protocalFactory.getSubscibeSource(rankCat));
        NewsSourceParser parser = new NewsSourceParser();
        parser.parserJson(responseData);
        return parser.getSources();
    }

    /**
     * Takes no arguments, so which sources come back is set entirely by the request the factory
     * builds; read with DefaultNewsSourceParser rather than NewsSourceParser.
     */
    @Override
    public List<NewsSource> fetchFollowedSourceByAuth() throws ActionException {
        byte[] bytes = requestServiceResource(protocalFactory.fetchFollowedSourceByAuth());
        DefaultNewsSourceParser parser = new DefaultNewsSourceParser();
        parser.parserJson(bytes);
        return parser.getSources();
    }

    /**
     * Sends the mark's PageInfo as it stands, refresh or not, and never updates it afterwards, so
     * later calls ask for the same page unless other code moves the mark.
     */
    @Override
    public List<BaseNewsItem> fetchRadioList(APageTaskMark mark) throws ActionException {
        byte[] data = requestServiceResource(protocalFactory.fetchRadioList(mark.getPageInfo()));
        NewsListParser itemParser = new NewsListParser();
        itemParser.parserJson(data);
        return itemParser.getItems();
    }

    /**
     * Unpaged fetch of source categories.
     */
    @Override
    public List<SourceCategory> fetchSourceCateList() throws ActionException {
        byte[] bytes = requestServiceResource(protocalFactory.fetchSourceCateList());
        SourceCategoryParser parser = new SourceCategoryParser();
        parser.parserJson(bytes);
        return parser.getCategoryList();
    }

    /**
     * Same paging scheme, with the source ids passed to every request.
     */
    @Override
    public List<BaseNewsItem> getSourceArticleList(APageTaskMark mark, long[] ids) throws ActionException {
        ProtocolWrap operation = protocalFactory.getGetSourceArticleList(mark.getPageInfo(), ids);
        if (mark.getTaskType() == ATaskMark.TYPE_REFRESH) {
            operation = protocalFactory.getGetSourceArticleList(new PageInfo(1), ids);
        }
        byte[] data = requestServiceResource(operation);

        NewsListParser itemParser = new NewsListParser();
        itemParser.parserJson(data);
        List<BaseNewsItem> items = itemParser.getItems();
        int pageSize = items.size();

        // 刷新不计数
        if (mark.getTaskType() != ATaskMark.TYPE_REFRESH) {
            PageInfo newPageInfo = itemParser.getPageInfo();
            mark.getPageInfo().setLastPage(newPageInfo.isLastPage());
            mark.getPageInfo().setPageIndex(mark.getPageInfo().getNextPageIndex());
            if (!items.isEmpty()) {
                mark.getPageInfo().setLastId(items.get(pageSize - 1).getNewsId());
            }
        }
        return items;
    }

    /**
     * Takes no task mark, so there is no refresh case: the caller's PageInfo is sent and then
     * always changed in place, with last-page flag, next index and lastId from the last item.
     * Asking for the first page again needs a PageInfo reset by the caller.
     */
    @Override
    public List<BaseNewsItem> fetchTagArticleList(PageInfo pageInfo, long tagId, Map<String, String> headers) throws
            ActionException {
        byte[] data = requestServiceResource(protocalFactory.fetchTagArticleList(pageInfo, tagId, headers));
        NewsListParser itemParser = new NewsListParser();
        itemParser.parserJson(data);
        List<BaseNewsItem> items = itemParser.getItems();
        int pageSize = items.size();

        PageInfo newPageInfo = itemParser.getPageInfo();
        pageInfo.setLastPage(newPageInfo.isLastPage());
        pageInfo.setPageIndex(pageInfo.getNextPageIndex());
        if (!items.isEmpty()) {
            pageInfo.setLastId(items.get(pageSize - 1).getNewsId());
        }

        return items;
    }

    /**
     * Detail is addressed by news id instead of a url, with headers passed through to the request.
     */
    @Override
    public ArticleNewsDetail fetchArticleNewsDetails(long newsId, Map<String, String> headers) throws ActionException {
        byte[] data = requestServiceResource(protocalFactory.fetchArticleNewsDetails(newsId, headers));
        ArticleNewsDetailParser parser = new ArticleNewsDetailParser();
        parser.parserJson(data);
        return parser.getDetail();
    }

    /**
     * Both branches build the request from the mark's own PageInfo, and the mark is not updated
     * afterwards; only the parsed topic detail is returned.
     */
    @Override
    public TopicNewsDetail fetchTopicDetail(APageTaskMark mark, long topicId, Map<String, String> headers) throws
            ActionException {
        ProtocolWrap operation = protocalFactory.fetchTopicDetail(mark.getPageInfo(), topicId, headers);
        if (mark.getTaskType() == ATaskMark.TYPE_REFRESH) {
            operation = protocalFactory.fetchTopicDetail(mark.getPageInfo(), topicId, headers);
        }

        byte[] data = requestServiceResource(operation);
        TopicNewsParser itemParser = new TopicNewsParser();
        itemParser.parserJson(data);
        return itemParser.getTopicDetail();
    }

    /**
     * Same in-place PageInfo update as fetchTagArticleList, except that lastId comes from getId of
     * the last NewsSource rather than a news id.
     */
    @Override
    public List<NewsSource> getSourceForRecommendList(PageInfo pageInfo) throws ActionException {
        byte[] data = requestServiceResource(protocalFactory.getSourceForRecommendList(pageInfo));
        SecondaryNewsSourceParser itemParser = new SecondaryNewsSourceParser();
        itemParser.parserJson(data);
        List<NewsSource> items = itemParser.getSources();
        int pageSize = items.size();

        PageInfo newPageInfo = itemParser.getPageInfo();
        pageInfo.setLastPage(newPageInfo.isLastPage());
        pageInfo.setPageIndex(pageInfo.getNextPageIndex());
        if (!items.isEmpty()) {
            pageInfo.setLastId(items.get(pageSize - 1).getId());
        }

        return itemParser.getSources();
    }

    /**
     * Sends the source together with the type value; the reply is handed to
     * JsonResultStateHandler, and nothing from it is kept or returned.
     */
    @Override
    public void changeSourceFollowStatus(NewsSource source, int type) throws ActionException {
        byte[] data = requestServiceResource(protocalFactory.changeSourceFollowStatus(source, type));
        JsonResultStateHandler parser = new JsonResultStateHandler();
        parser.parserJson(data);
    }

    /**
     * Same paging scheme for the news of one source id.
     */
    @Override
    public List<BaseNewsItem> getSingleSourceNewsList(APageTaskMark mark, long sourceId) throws ActionException {
        ProtocolWrap operation = protocalFactory.getSingleSourceNewsList(mark.getPageInfo(), sourceId);
        if (mark.getTaskType() == ATaskMark.TYPE_REFRESH) {
            operation = protocalFactory.getSingleSourceNewsList(new PageInfo(1), sourceId);
        }
        byte[] data = requestServiceResource(operation);

        NewsListParser itemParser = new NewsListParser();
        itemParser.parserJson(data);
        List<BaseNewsItem> items = itemParser.getItems();
        int pageSize = items.size();

        // 刷新不计数
        if (mark.getTaskType() != ATaskMark.TYPE_REFRESH) {
            PageInfo newPageInfo = itemParser.getPageInfo();
            mark.getPageInfo().setLastPage(newPageInfo.isLastPage());
            mark.getPageInfo().setPageIndex(mark.getPageInfo().getNextPageIndex());
            if (!items.isEmpty()) {
                mark.getPageInfo().setLastId(items.get(pageSize - 1).getNewsId());
            }
        }
        return items;
    }

    /**
     * Same paging scheme for the news of one channel id.
     */
    @Override
    public List<BaseNewsItem> getChannelNewsList(APageTaskMark mark, long channelId) throws ActionException {
        ProtocolWrap operation = protocalFactory.getChannelNewsList(mark.getPageInfo(), channelId);
        if (mark.getTaskType() == ATaskMark.TYPE_REFRESH) {
            operation = protocalFactory.getChannelNewsList(new PageInfo(1), channelId);
        }
        byte[] data = requestServiceResource(operation);

        NewsListParser itemParser = new NewsListParser();
        itemParser.parserJson(data);
        List<BaseNewsItem> items = itemParser.getItems();
        int pageSize = items.size();

        if (mark.getTaskType() != ATaskMark.TYPE_REFRESH) {
            PageInfo newPageInfo = itemParser.getPageInfo();
            mark.getPageInfo().setLastPage(newPageInfo.isLastPage());
            mark.getPageInfo().setPageIndex(mark.getPageInfo().getNextPageIndex());
            if (!items.isEmpty()) {
                mark.getPageInfo().setLastId(items.get(pageSize - 1).getNewsId());
            }
        }
        return items;
    }

    /**
     * Unpaged fetch of the country list.
     */
    @Override
    public List<CountryInfo> getCountryList() throws ActionException {
        byte[] data = requestServiceResource(protocalFactory.getCountryList());
        CountryListParser parser = new CountryListParser();
        parser.parserJson(data);
        return parser.getCountryList();
    }

    /**
     * The response bytes are dropped without parsing, so only an ActionException from the request
     * itself reaches the caller.
     */
    @Override
    public void dislikeReportByAuth(TagItem tag, BaseNewsItem reportNews) throws ActionException {
        requestServiceResource(protocalFactory.dislikeReport(tag, reportNews));
    }

    /**
     * Builds a body of the form {"items":[...]} holding each channel id in list order, encodes it
     * as UTF-8 and sends it through the factory. Example: channels with ids 3 and 8 give
     * {"items":[3,8]}; an empty list still sends {"items":[]}.
     */
    @Override
    public void submitUserLikeChannel(List<NewsChannel> channels) throws ActionException {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        byte[] reqData;
        try {
            for (NewsChannel channel : channels) {
                jsonArray.put(channel.getChannelId());
            }
            jsonObject.put("items", jsonArray);
            String json = jsonObject.toString();
            reqData = json.getBytes("UTF-8");
            byte[] data = requestServiceResource(protocalFactory.submitUserLikeChannel(reqData));
            JsonResultStateHandler parser = new JsonResultStateHandler();
            parser.parserJson(data);
        } catch (ActionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a page object instead of a list: the summaries, the country info carried by the
     * response, and hasMore as the negation of the server's last-page flag. The refresh request is
     * built with a default-constructed PageInfo rather than PageInfo(1).
     */
    @Override
    public SDKBaseSummaryPage fetchTrendNews(int countryId, int protocolVersion, APageTaskMark mark)
            throws ActionException {
        ProtocolWrap operation = protocalFactory.fetchTrendNews(countryId, mark.getPageInfo(), protocolVersion);
        if (mark.getTaskType() == ATaskMark.TYPE_REFRESH) {
            operation = protocalFactory.fetchTrendNews(countryId, new PageInfo(), protocolVersion);
        }
        byte[] data = requestServiceResource(operation);
        BaseNewsSummaryListParser itemParser = new BaseNewsSummaryListParser();
        itemParser.parserJson(data);
        List<SDKBaseNewsSummary> items = itemParser.getSummaryList();
        int pageSize = items.size();

        SDKBaseSummaryPage newsPage = new SDKBaseSummaryPage();
        newsPage.setSummaryList(itemParser.getSummaryList());
        newsPage.setCountryInfo(itemParser.getCountryInfo());
        // hasMore is set from the response on refresh as well, while the mark below is updated
        // only for non-refresh tasks.
        newsPage.setHasMore(!itemParser.getPageInfo().isLastPage());
        // 刷新不计数
        if (mark.getTaskType() != ATaskMark.TYPE_REFRESH) {
            PageInfo newPageInfo = itemParser.getPageInfo();
            mark.getPageInfo().setLastPage(newPageInfo.isLastPage());
            mark.getPageInfo().setPageIndex(mark.getPageInfo().getNextPageIndex());
            if (!items.isEmpty()) {
                mark.getPageInfo().setLastId(items.get(pageSize - 1).getNewsId());
            }
        }
        DebugLog.log("NewSHttpService(After)", "pageinfo:isLastpage:" + mark.getPageInfo().isLastPage() +
                "  lastId:" + mark.getPageInfo().getLastId());
        return newsPage;
    }

    /**
     * Same shape as fetchTrendNews but keyed by channel id, read with UserCountryParser into a
     * NewsItemPage of BaseNewsItem.
     */
    @Override
    public NewsItemPage fetchTrendUINews(long channelId, APageTaskMark mark)
            throws ActionException {
        ProtocolWrap operation = protocalFactory.fetchTrendUINews(channelId, mark.getPageInfo());
        if (mark.getTaskType() == ATaskMark.TYPE_REFRESH) {
            operation = protocalFactory.fetchTrendUINews(channelId, new PageInfo());
        }
        byte[] data = requestServiceResource(operation);
        UserCountryParser itemParser = new UserCountryParser();
        itemParser.parserJson(data);
        List<BaseNewsItem> items = itemParser.getItems();
        int pageSize = items.size();

        NewsItemPage newsPage = new NewsItemPage();
        newsPage.setItemList(itemParser.getItems());
        newsPage.setCountryInfo(itemParser.getCountryInfo());
        newsPage.setHasMore(!itemParser.getPageInfo().isLastPage());
        // 刷新不计数
        if (mark.getTaskType() != ATaskMark.TYPE_REFRESH) {
            PageInfo newPageInfo = itemParser.getPageInfo();
            mark.getPageInfo().setLastPage(newPageInfo.isLastPage());
            mark.getPageInfo().setPageIndex(mark.getPageInfo().getNextPageIndex());
            if (!items.isEmpty()) {
                mark.getPageInfo().setLastId(items.get(pageSize - 1).getNewsId());
            }
        }
        DebugLog.log("NewSHttpService(After)", "pageinfo:isLastpage:" + mark.getPageInfo().isLastPage() +
                "  lastId:" + mark.getPageInfo().getLastId());
        return newsPage;
    }

    /**
     * Follows fetchTrendUINews step for step; only the reading of the reply differs, with
     * NewsSummaryListParser filling an SDKModelSummaryPage.
     */
    @Override
    public SDKModelSummaryPage fetchTrendModelNews(long channelId, APageTaskMark mark) throws ActionException {
        ProtocolWrap operation = protocalFactory.fetchTrendUINews(channelId, mark.getPageInfo());
        if (mark.getTaskType() == ATaskMark.TYPE_REFRESH) {
            operation = protocalFactory.fetchTrendUINews(channelId, new PageInfo());
        }
        byte[] data = requestServiceResource(operation);
        NewsSummaryListParser itemParser = new NewsSummaryListParser();
        itemParser.parserJson(data);
        List<SDKModelNewsSummary> items = itemParser.getSummaryList();
        int pageSize = items.size();

        SDKModelSummaryPage newsPage = new SDKModelSummaryPage();
        newsPage.setSummaryList(itemParser.getSummaryList());
        newsPage.setCountryInfo(itemParser.getCountryInfo());
        newsPage.setHasMore(!itemParser.getPageInfo().isLastPage());
        if (mark.getTaskType() != ATaskMark.TYPE_REFRESH) {
            PageInfo newPageInfo = itemParser.getPageInfo();
            mark.getPageInfo().setLastPage(newPageInfo.isLastPage());
            mark.getPageInfo().setPageIndex(mark.getPageInfo().getNextPageIndex());
            if (!items.isEmpty()) {
                mark.getPageInfo().setLastId(items.get(pageSize - 1).getNewsId());
            }
        }
        DebugLog.log("NewSHttpService(After)", "pageinfo:isLastpage:" + mark.getPageInfo().isLastPage() +
                "  lastId:" + mark.getPageInfo().getLastId());
        return newsPage;
    }

    /**
     * Same paging scheme for the favourites list.
     */
    @Override
    public List<BaseNewsItem> getNewsFavouriteListByAuth(APageTaskMark mark) throws ActionException {
        ProtocolWrap operation = protocalFactory.getNewsFavouriteListByAuth(mark.getPageInfo());
        if (mark.getTaskType() == ATaskMark.TYPE_REFRESH) {
            operation = protocalFactory.getNewsFavouriteListByAuth(new PageInfo(1));
        }
        byte[] data = requestServiceResource(operation);

        NewsListParser itemParser = new NewsListParser();
        itemParser.parserJson(data);
        List<BaseNewsItem> items = itemParser.getItems();
        int pageSize = items.size();

        // 刷新不计数
        if (mark.getTaskType() != ATaskMark.TYPE_REFRESH) {
            PageInfo newPageInfo = itemParser.getPageInfo();
            mark.getPageInfo().setLastPage(newPageInfo.isLastPage());
            mark.getPageInfo().setPageIndex(mark.getPageInfo().getNextPageIndex());
            if (!items.isEmpty()) {
                mark.getPageInfo().setLastId(items.get(pageSize - 1).getNewsId());
            }
        }
        return itemParser.getItems();
    }

    /**
     * Sends the item id and the op value unchanged; the reply goes to JsonResultStateHandler and
     * nothing is returned.
     */
    @Override
    public void changeFavouriteStatusByAuth(long itemId, int op) throws ActionException {
        byte[] data = requestServiceResource(protocalFactory.changeFavouriteStatusByAuth(itemId, op));
        JsonResultStateHandler parser = new JsonResultStateHandler();
        parser.parserJson(data);
    }

    /**
     * All source ids go out in one request; the reply goes to JsonResultStateHandler and nothing
     * is returned.
     */
    @Override
    public void submitSourcesSubscribeBatchByAuth(long[] sources) throws ActionException {
        byte[] data = requestServiceResource(protocalFactory.submitSourcesSubscribeBatchByAuth(sources));
        JsonResultStateHandler parser = new JsonResultStateHandler();
        parser.parserJson(data);
    }

    /**
     * Sends the mark's current PageInfo even on refresh, yet skips the bookkeeping on refresh like
     * the other paged methods; lastId comes from getId of the last source.
     */
    @Override
    public List<NewsSource> fetchNewsSourceListByCate(long category, APageTaskMark mark) throws ActionException {
        byte[] data = requestServiceResource(protocalFactory.fetchNewsSourceListByCate(category, mark.getPageInfo()));
        NewsSourceParser itemParser = new NewsSourceParser();
        itemParser.parserJson(data);
        List<NewsSource> items = itemParser.getSources();
        int pageSize = items.size();

        // 刷新不计数
        if (mark.getTaskType() != ATaskMark.TYPE_REFRESH) {
            PageInfo newPageInfo = itemParser.getPageInfo();
            mark.getPageInfo().setLastPage(newPageInfo.isLastPage());
            mark.getPageInfo().setPageIndex(mark.getPageInfo().getNextPageIndex());
            if (!items.isEmpty()) {
                mark.getPageInfo().setLastId(items.get(pageSize - 1).getId());
            }
        }
        return itemParser.getSources();
    }
}
