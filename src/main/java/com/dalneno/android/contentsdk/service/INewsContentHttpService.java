package com.dalneno.android.contentsdk.service;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.contentsdk.bean.SDKBaseSummaryPage;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.GalleryDetail;
import com.dalneno.android.contentsdk.bean.detail.TopicNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.VideoNewsDetail;
import com.dalneno.android.contentsdk.bean.SDKModelSummaryPage;
import com.dalneno.android.contentsdk.bean.NewsItemPage;
import com.dalneno.android.contentsdk.bean.TagItem;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;

import java.util.List;
import java.util.Map;

/**
 * Every method declares ActionException, so each caller has to handle a failed request; none of
 * them reports failure through a null or empty result in its signature.
 */
public interface INewsContentHttpService extends IService {

    /**
     * Takes no paging mark, unlike fetchNewsSourceListByCate, so the whole category list comes
     * back in one call.
     */
    List<SourceCategory> fetchSourceCateList() throws ActionException;

    /**
     * The categories come from fetchSourceCateList; paging state travels in the mark, not in extra
     * arguments.
     */
    List<NewsSource> fetchNewsSourceListByCate(long cateId, APageTaskMark mark) throws ActionException;

    /**
     * 根据媒体id，获取文章新闻列表
     */
    List<BaseNewsItem> getSingleSourceNewsList(APageTaskMark mark, long sourceId) throws ActionException;

    /**
     * 从服务端获取所有国家列表
     *
     * @return 国家列表
     * @throws ActionException
     */
    List<CountryInfo> getCountryList() throws ActionException;

    /**
     * channel 顺序上传
     *
     * @param list 上传结果
     * @throws ActionException
     */
    void submitUserLikeChannel(List<NewsChannel> list) throws ActionException;

    /**
     * Returns a summary page rather than a list, and takes the mark last, while most list methods
     * here take it first. Keep that order in mind when calling it.
     */
    SDKBaseSummaryPage fetchTrendNews(int moduleType, int loadType, APageTaskMark taskMark) throws ActionException;

    /**
     * Takes the same arguments as fetchTrendUINews and differs only in the page type it returns.
     */
    SDKModelSummaryPage fetchTrendModelNews(long time, APageTaskMark mark) throws ActionException;

    /**
     * Takes the same time and mark as fetchTrendModelNews but returns a NewsItemPage instead.
     */
    NewsItemPage fetchTrendUINews(long time, APageTaskMark mark) throws ActionException;

    /*--------------------------------------channel-----------------------------------------*/

    List<NewsChannel> requestChannelList(String lang, int countryId) throws ActionException;

    /**
     * 获取全部用户订阅的媒体列表
     *
     * @return 媒体列表
     * @throws ActionException
     */
    List<NewsSource> fetchFollowedSourceByAuth() throws ActionException;

    /**
     * 返回用户喜欢的媒体的文章列表
     * @param sourceIds 媒体id
     * @param mark 请求标志
     * @return 新闻列表
     * @throws ActionException
     */
    List<BaseNewsItem> getSourceArticleList(APageTaskMark mark, long[] sourceIds) throws ActionException;


    /**
     *
     * Fetch source list
     * @param ids ids of the sources
     * @return list of source
     * @throws ActionException
     */
    List<NewsSource> getSubscribeSource(long[] ids) throws ActionException;

    /**
     * Batch counterpart of changeSourceFollowStatus: it takes ids only, with no per-source type
     * argument.
     */
    void submitSourcesSubscribeBatchByAuth(long[] ids) throws ActionException;

    /**
     * The type is a plain int, so the compiler does not limit which values can be passed.
     */
    void changeSourceFollowStatus(NewsSource source, int type) throws ActionException;

    /**
     * 获取电台的列表
     *
     * @return 电台列表
     * @throws ActionException
     */
    List<BaseNewsItem> fetchRadioList(final APageTaskMark mark) throws ActionException;


    /**
     * 获取热门图片新闻列表
     *
     * @return 新闻列表
     * @throws ActionException
     */
    List<BaseNewsItem> fetchGifPictureNewsList(APageTaskMark mark, long category, int ranker) throws ActionException;

    /**
     * 获取热门视频新闻列表
     *
     * @return 新闻列表
     * @throws ActionException
     */
    List<BaseNewsItem> fetchHotVideoNewsList(APageTaskMark mark) throws ActionException;

    /**
     * Takes no arguments; INewsContentLocalService.loadLocalCloudConfig returns the same
     * CloudConfig type from local storage.
     */
    CloudConfig fetchCloudConfig() throws ActionException;

    /**
     * 使用newsid + channelid 作为底筛标准
     *
     * @param mark
     * @param newsID
     * @param channelID
     * @param requestCount
     * @return
     * @throws ActionException
     */
    List<BaseNewsItem> loadNewsListById(final APageTaskMark mark, final long newsID, final long channelID, final int requestCount) throws ActionException;

    /**
     * 纯粹的热点
     *
     * @param categoryIds
     * @param sourceIds
     * @param mark
     * @return
     */
    List<BaseNewsItem> loadHotNews(long[] categoryIds, long[] sourceIds, APageTaskMark mark) throws ActionException;

    /**
     * hotpost interface
     *
     * @param channelId
     * @param mark
     * @return
     */
    List<BaseNewsItem> getChannelNewsList(final APageTaskMark mark, final long channelId) throws ActionException;

    /**
     * 获取话题详情页提交请求，返回TopicNewsDetail.
     *
     * @param id
     * @param params
     * @return
     */
    TopicNewsDetail fetchTopicDetail(final APageTaskMark mark, final long id, Map<String, String> params) throws ActionException;

    /**
     * 获取用户喜欢的所有媒体。
     *
     * @param pageInfo
     * @return
     * @throws ActionException
     */
    List<NewsSource> getSourceForRecommendList(final PageInfo pageInfo) throws ActionException;


    /**
     * 根据文章id直接请求文章的详情页。
     *
     * @param idStr
     * @param params
     * @return
     */
    ArticleNewsDetail fetchArticleNewsDetails(long idStr, Map<String, String> params) throws ActionException;

    /**
     * 根据视频id直接请求视频的详情页。
     *
     * @param idStr
     * @param params
     * @return
     */
    VideoNewsDetail fetchVideoNewsDetail(String idStr, Map<String, String> params) throws ActionException;

    /**
     * 请求图集的详情。
     *
     * @param idStr
     * @param params
     * @return
     */
    GalleryDetail requestGalleryDetail(String idStr, Map<String, String> params) throws ActionException;

    /**
     * 请求图集底下的推荐数据。
     *
     * @param idStr
     * @param params
     * @return
     */
    List<BaseNewsItem> requestGalleryRecommendationData(String idStr, final Map<String, String> params) throws ActionException;


    /**
     * 文章的推荐数据
     *
     * @param idStr
     * @param params
     * @return
     */
    List<BaseNewsItem> requestRecommendationData(String idStr, final Map<String, String> params) throws ActionException;

    /**
     * 视频的推荐数据
     *
     * @param idStr
     * @param params
     * @return
     */
    List<BaseNewsItem> requestVideosRecommendationData(String idStr, final Map<String, String> params) throws ActionException;


    /**
     * dislike report
     *
     * @param item
     * @param newsItem
     * @throws ActionException
     */
    void dislikeReportByAuth(TagItem item, BaseNewsItem newsItem) throws ActionException;


    /**
     * The int argument is named as the old status, so pass the value held before the change, not
     * the desired one.
     */
    void changeFavouriteStatusByAuth(long newsId, int mOldStatus) throws ActionException;

    /**
     * Paged only through the mark; no news or user id is passed.
     */
    List<BaseNewsItem> getNewsFavouriteListByAuth(APageTaskMark mark) throws ActionException;

    /**
     * 根据标签获取文章列表
     *
     * @param pageInfo
     * @param tagId
     * @return List<BaseNewsItem>
     */
    List<BaseNewsItem> fetchTagArticleList(PageInfo pageInfo, long tagId, Map<String, String> params)
            throws ActionException;
}
