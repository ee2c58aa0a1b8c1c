/*
 * Hands out request mark objects and caches them in the inherited marks2 map, so that callers
 * asking for the same request get back the same mark instance. Each cached getter builds a string
 * key from the mark class's simple name and some of its arguments, reads marks2, and on a miss
 * constructs the mark, stores it and returns it. Some arguments only shape the key and are not
 * passed to the mark, and others are passed to the mark but left out of the key, so the first call
 * for a key fixes the stored mark's state. submitSourceSubscribeBatchByAuth alone skips marks2 and
 * builds a new mark on each call.
 */
package com.dalneno.android.contentsdk.task;

import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.ArticleRecommendDataTaskMark;
import com.dalneno.android.contentsdk.task.mark.ChangeFavouriteStatusByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.ChangeSourceFollowStatusByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.DislikeReportTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchArticleNewsDetailsTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchChannelNewsListTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchFollowedSourceByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchGifNewsDetailTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchHotVideoNewsListTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchRadioListTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchTagArticleListTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchTopicDetailTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchVideoNewsDetailTaskMark;
import com.dalneno.android.contentsdk.task.mark.GalleryDetailTaskMark;
import com.dalneno.android.contentsdk.task.mark.GalleryRecommendationDataTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetCountryListTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetNewsFavouriteListByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetSingleSourceNewsListTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetSourceArticleListTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetSourceForRecommendListTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetSubscribeSourceTaskMark;
import com.dalneno.android.contentsdk.task.mark.HandleLocalChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.HandleLocalChannelTaskMark;
import com.dalneno.android.contentsdk.task.mark.HotNewsTaskMark;
import com.dalneno.android.contentsdk.task.mark.NewsSourceListByCateTaskMark;
import com.dalneno.android.contentsdk.task.mark.OtherNewsTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalOtherChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalUserChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestServerChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestVideoChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.SourceCateListTaskMark;
import com.dalneno.android.contentsdk.task.mark.SubmitSourceSubscribeBatchByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.SubmitUserLikeChannelTaskMark;
import com.dalneno.android.contentsdk.task.mark.VideoRecommendDataTaskMark;
import com.dalneno.android.contentsdk.task.mark.local.ClearCountryCacheTaskMark;
import com.dalneno.android.contentsdk.task.mark.local.ClearLocalCacheTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.Arrays;

/**
 * marks2 comes from MarkCacheTask and is the store every cached getter here shares. No method in
 * this class removes entries, so a mark stays cached for as long as marks2 keeps it. Each key
 * starts with the simple name of the class it is cast to, which keeps the cast after each lookup
 * matched to the stored type.
 */
public class TaskMarkProvider extends MarkCacheTask{

    public TaskMarkProvider() {
    }

    /**
     * 获取相应的云端策略参数
     */
    public FetchCloudConfigTaskMark obtainFetchCloudConfigTaskMark() {
        // The key has no arguments, so one cloud-config mark serves the whole provider and every
        // later call returns it.
        String markId = FetchCloudConfigTaskMark.class.getSimpleName();
        FetchCloudConfigTaskMark taskMark = (FetchCloudConfigTaskMark) marks2.get(markId);
        // A miss happens only on the first call for a key; after the put, the stored mark is
        // returned from then on.
        if (null == taskMark) {
            taskMark = new FetchCloudConfigTaskMark();
            marks2.put(markId, taskMark);
        }
        return taskMark;
    }

    public HotNewsTaskMark obtainHotNewsTaskMark(long[] channelLabelIdList,
            long[] communityIds) {
        // Arrays.toString renders the contents, so a channel array {3, 7} gives the key
        // "HotNewsTaskMark:[3, 7]", and two different arrays with equal contents share one mark,
        // while a null array gives "HotNewsTaskMark:null". communityIds is not in the key, so a
        // later call with the same labels but other community ids returns the mark built with the
        // first call's community ids.
        String markId = HotNewsTaskMark.class.getSimpleName() + ":" + Arrays.toString(channelLabelIdList);
        HotNewsTaskMark hotNewsTaskMark = (HotNewsTaskMark) marks2.get(markId);
        if (null == hotNewsTaskMark) {
            hotNewsTaskMark = new HotNewsTaskMark(channelLabelIdList, communityIds);
            marks2.put(markId, hotNewsTaskMark);
        }
        return hotNewsTaskMark;
    }


    public OtherNewsTaskMark obtainOtherNewsTaskMark(long currentPage, long pageSize) {
        // Both paging values go into the key, so page 2 with size 20 gives
        // "OtherNewsTaskMark:2&20", and each page and size pair keeps its own cached mark.
        String markId =
                OtherNewsTaskMark.class.getSimpleName() + ":" + String.valueOf(currentPage) + "&"
                        + String.valueOf(pageSize);
        OtherNewsTaskMark otherNewsTaskMark = (OtherNewsTaskMark) marks2.get(markId);
        if (null == otherNewsTaskMark) {
            otherNewsTaskMark = new OtherNewsTaskMark(currentPage, pageSize);
            marks2.put(markId, otherNewsTaskMark);
        }
        return otherNewsTaskMark;
    }

    /**
     * fetch remote channel list from remote server.
     */
    public RequestServerChannelListTaskMark obtainRequestServerChannelListTaskMark() {
        // With a key made only of the class name, the server channel list has one shared mark per
        // provider, so concurrent screens asking for it get the same instance.
        final String markId = RequestServerChannelListTaskMark.class.getSimpleName();
        RequestServerChannelListTaskMark taskMark =
                (RequestServerChannelListTaskMark) marks2.get(markId);
        if (null == taskMark) {
            taskMark = new RequestServerChannelListTaskMark();
            marks2.put(markId, taskMark);
        }
        return taskMark;
    }


    /**
     * One shared mark for the video channel list, kept apart from the server channel list mark
     * because the class names in the keys differ.
     */
    public RequestVideoChannelListTaskMark obtainRequestVideoChannelListTaskMark() {
        final String markId = RequestVideoChannelListTaskMark.class.getSimpleName();
        RequestVideoChannelListTaskMark taskMark =
                (RequestVideoChannelListTaskMark) marks2.get(markId);
        if (null == taskMark) {
            taskMark = new RequestVideoChannelListTaskMark();
            marks2.put(markId, taskMark);
        }
        return taskMark;
    }


    /**
     * One shared mark; its key differs from obtainHandleLocalChannelTaskMark's only by the "List"
     * in the class name, which is enough to keep the two entries separate.
     */
    public HandleLocalChannelListTaskMark obtainHandleLocalChannelListTaskMark() {
        final String markId = HandleLocalChannelListTaskMark.class.getSimpleName();
        HandleLocalChannelListTaskMark taskMark =
                (HandleLocalChannelListTaskMark) marks2.get(markId);
        if (null == taskMark) {
            taskMark = new HandleLocalChannelListTaskMark();
            marks2.put(markId, taskMark);
        }
        return taskMark;
    }


    /**
     * One shared mark for handling a single local channel, created with no arguments.
     */
    public HandleLocalChannelTaskMark obtainHandleLocalChannelTaskMark() {
        final String markId = HandleLocalChannelTaskMark.class.getSimpleName();
        HandleLocalChannelTaskMark taskMark = (HandleLocalChannelTaskMark) marks2.get(markId);
        if (null == taskMark) {
            taskMark = new HandleLocalChannelTaskMark();
            marks2.put(markId, taskMark);
        }
        return taskMark;
    }


    public RequestLocalOtherChannelListTaskMark obtainRequestLocalOtherChannelListTaskMark() {
        // One shared mark for the locally stored other-channel list.
        final String markId = RequestLocalOtherChannelListTaskMark.class.getSimpleName();
        RequestLocalOtherChannelListTaskMark taskMark =
                (RequestLocalOtherChannelListTaskMark) marks2.get(markId);
        if (null == taskMark) {
            taskMark = new RequestLocalOtherChannelListTaskMark();
            marks2.put(markId, taskMark);
        }
        return taskMark;
    }


    public RequestLocalUserChannelListTaskMark obtainRequestLocalUserChannelListTaskMark() {
        // One shared mark for the locally stored user channel list, separate from the
        // other-channel list mark.
        final String markId = RequestLocalUserChannelListTaskMark.class.getSimpleName();
        RequestLocalUserChannelListTaskMark taskMark =
                (RequestLocalUserChannelListTaskMark) marks2.get(markId);
        if (null == taskMark) {
            taskMark = new RequestLocalUserChannelListTaskMark();
            marks2.put(markId, taskMark);
        }
        return taskMark;
    }


    public GetSubscribeSourceTaskMark obtainGetSubscribeSourceTaskMark(long[] communityIds) {
        // The key uses the array's contents, e.g. {5} gives "GetSubscribeSourceTaskMark:[5]".
        // Unlike obtainHotNewsTaskMark, the array that forms the key is also passed to the mark.
        String markId =
                GetSubscribeSourceTaskMark.class.getSimpleName() + ":" + Arrays.toString(communityIds);
        GetSubscribeSourceTaskMark getSubscribeSourceTaskMark =
                (GetSubscribeSourceTaskMark) marks2.get(markId);
        if (null == getSubscribeSourceTaskMark) {
            getSubscribeSourceTaskMark = new GetSubscribeSourceTaskMark(communityIds);
            marks2.put(markId, getSubscribeSourceTaskMark);
        }
        return getSubscribeSourceTaskMark;
    }


    public FetchFollowedSourceByAuthTaskMark obtainFetchFollowedSourceByAuthTaskMark(String auth) {
        // The auth string is appended as is, so a null auth gives
        // "FetchFollowedSourceByAuthTaskMark:null". The mark is constructed without auth, so each
        // distinct auth value yields its own entry but with an identically built mark.
        String markId = FetchFollowedSourceByAuthTaskMark.class.getSimpleName() + ":" + auth;
        FetchFollowedSourceByAuthTaskMark fetchFollowedSourceByAuthTaskMark =
                (FetchFollowedSourceByAuthTaskMark) marks2.get(markId);
        if (null == fetchFollowedSourceByAuthTaskMark) {
            fetchFollowedSourceByAuthTaskMark = new FetchFollowedSourceByAuthTaskMark();
            marks2.put(markId, fetchFollowedSourceByAuthTaskMark);
        }
        return fetchFollowedSourceByAuthTaskMark;
    }

    public GetSourceArticleListTaskMark obtainGetSourceArticleListTaskMark(
            long[] sourceIdList) {
        // Order matters in the key: {1, 2} and {2, 1} render as "[1, 2]" and "[2, 1]" and produce
        // two separate marks for the same set of sources.
        String markId = GetSourceArticleListTaskMark.class.getSimpleName() + ":" + Arrays
                .toString(sourceIdList);
        GetSourceArticleListTaskMark getSourceArticleListTaskMark =
                (GetSourceArticleListTaskMark) marks2.get(markId);
        if (null == getSourceArticleListTaskMark) {
            getSourceArticleListTaskMark = new GetSourceArticleListTaskMark(sourceIdList);
            marks2.put(markId, getSourceArticleListTaskMark);
        }
        return getSourceArticleListTaskMark;
    }

    public FetchTagArticleListTaskMark obtainFetchTagArticleListTaskMark(long tagId) {
        // One mark per tag id, and the same id is handed to the mark, so the key and the mark's
        // state always agree.
        String markId = FetchTagArticleListTaskMark.class.getSimpleName() + ":" + String.valueOf(tagId);
        FetchTagArticleListTaskMark fetchFollowedSourceByAuthTaskMark =
                (FetchTagArticleListTaskMark) marks2.get(markId);
        if (null == fetchFollowedSourceByAuthTaskMark) {
            fetchFollowedSourceByAuthTaskMark = new FetchTagArticleListTaskMark(tagId);
            marks2.put(markId, fetchFollowedSourceByAuthTaskMark);
        }
        return fetchFollowedSourceByAuthTaskMark;
    }


    public FetchArticleNewsDetailsTaskMark obtainFetchArticleNewsDetailsTaskMark(long articleId,
            String pos) {
        // With articleId 5 and pos "feed" the key is "FetchArticleNewsDetailsTaskMark:5:feed".
        // Neither value is passed to the mark, so the same article opened from two positions gets
        // two separate but identically built marks.
        String markId =
                FetchArticleNewsDetailsTaskMark.class.getSimpleName() + ":" + String.valueOf(
                        articleId) + ":" + pos;
        FetchArticleNewsDetailsTaskMark fetchArticleNewsDetailsTaskMark =
                (FetchArticleNewsDetailsTaskMark) marks2.get(markId);
        if (null == fetchArticleNewsDetailsTaskMark) {
            fetchArticleNewsDetailsTaskMark = new FetchArticleNewsDetailsTaskMark();
            marks2.put(markId, fetchArticleNewsDetailsTaskMark);
        }
        return fetchArticleNewsDetailsTaskMark;
    }

    public FetchTopicDetailTaskMark obtainFetchTopicDetailTaskMark(long topicId, String pos) {
        // The topic id reaches the mark but pos only separates cache entries, so one topic under
        // two positions gives two marks that both carry the same id.
        String markId =
                FetchTopicDetailTaskMark.class.getSimpleName() + ":" + String.valueOf(topicId) + ":"
                        + pos;
        FetchTopicDetailTaskMark fetchTopicDetailTaskMark =
                (FetchTopicDetailTaskMark) marks2.get(markId);
        if (null == fetchTopicDetailTaskMark) {
            fetchTopicDetailTaskMark = new FetchTopicDetailTaskMark(topicId);
            marks2.put(markId, fetchTopicDetailTaskMark);
        }
        return fetchTopicDetailTaskMark;
    }


    public FetchGifNewsDetailTaskMark obtainFetchGifNewsDetailTaskMark(long gifId, String pos) {
        // Like the article-detail getter, gifId and pos only shape the key and the mark is built
        // with no arguments.
        String markId =
                FetchGifNewsDetailTaskMark.class.getSimpleName() + ":" + String.valueOf(gifId) + ":"
                        + pos;
        FetchGifNewsDetailTaskMark fetchGifNewsDetailTaskMark =
                (FetchGifNewsDetailTaskMark) marks2.get(markId);
        if (null == fetchGifNewsDetailTaskMark) {
            fetchGifNewsDetailTaskMark = new FetchGifNewsDetailTaskMark();
            marks2.put(markId, fetchGifNewsDetailTaskMark);
        }
        return fetchGifNewsDetailTaskMark;
    }


    public FetchVideoNewsDetailTaskMark obtainFetchVideoNewsDetailTaskMark(long videoId,
            String pos) {
        // videoId and pos form the key, e.g. 77 and "list" give
        // "FetchVideoNewsDetailTaskMark:77:list", and the mark itself receives neither.
        String markId =
                FetchVideoNewsDetailTaskMark.class.getSimpleName() + ":" + String.valueOf(videoId)
                        + ":" + pos;
        FetchVideoNewsDetailTaskMark fetchVideoNewsDetailTaskMark =
                (FetchVideoNewsDetailTaskMark) marks2.get(markId);
        if (null == fetchVideoNewsDetailTaskMark) {
            fetchVideoNewsDetailTaskMark = new FetchVideoNewsDetailTaskMark();
            marks2.put(markId, fetchVideoNewsDetailTaskMark);
        }
        return fetchVideoNewsDetailTaskMark;
    }


    public GetSourceForRecommendListTaskMark obtainGetSourceForRecommendListTaskMark(String pos,
            CountryInfo country) {
        // country must be non-null because its getters are called at once. Language "en" and
        // country code "US" give localeId "en-US", which goes into both the key and the mark, so
        // switching country produces a new mark instead of reusing the old one.
        String localeId = country.getLanguage() + "-" + country.getCountryCode();
        String markId =
                GetSourceForRecommendListTaskMark.class.getSimpleName() + ":" + pos + ":"
                        + localeId;
        GetSourceForRecommendListTaskMark getSourceForRecommendListTaskMark =
                (GetSourceForRecommendListTaskMark) marks2.get(markId);
        if (null == getSourceForRecommendListTaskMark) {
            getSourceForRecommendListTaskMark = new GetSourceForRecommendListTaskMark(pos, localeId);
            marks2.put(markId, getSourceForRecommendListTaskMark);
        }
        return getSourceForRecommendListTaskMark;
    }


    public GetSingleSourceNewsListTaskMark obtainGetSingleSourceNewsListTaskMark(long communityId) {
        // One mark per community id, with that id passed to the mark.
        String markId =
                GetSingleSourceNewsListTaskMark.class.getSimpleName() + ":" + String.valueOf(
                        communityId);
        GetSingleSourceNewsListTaskMark getSingleSourceNewsListTaskMark =
                (GetSingleSourceNewsListTaskMark) marks2.get(markId);
        if (null == getSingleSourceNewsListTaskMark) {
            getSingleSourceNewsListTaskMark = new GetSingleSourceNewsListTaskMark(communityId);
            marks2.put(markId, getSingleSourceNewsListTaskMark);
        }
        return getSingleSourceNewsListTaskMark;
    }


    public FetchChannelNewsListTaskMark obtainFetchChannelNewsListTaskMark(long channelId) {
        // Each channel id gets its own mark carrying that id, so two channels never share one.
        String markId =
                FetchChannelNewsListTaskMark.class.getSimpleName() + ":" + String.valueOf(
                        channelId);
        FetchChannelNewsListTaskMark fetchChannelNewsListTaskMark =
                (FetchChannelNewsListTaskMark) marks2.get(markId);
        if (null == fetchChannelNewsListTaskMark) {
            fetchChannelNewsListTaskMark = new FetchChannelNewsListTaskMark(channelId);
            marks2.put(markId, fetchChannelNewsListTaskMark);
        }
        return fetchChannelNewsListTaskMark;
    }

    /**
     * synchronized locks the provider, so two threads calling this together cannot both miss and
     * each store a different clear-cache mark. The unsynchronized getters do not take this lock.
     */
    public synchronized ClearLocalCacheTaskMark obtainClearLocalCacheTaskMark() {
        String markId = ClearLocalCacheTaskMark.class.getSimpleName();
        ClearLocalCacheTaskMark clearLocalCacheTaskMark =
                (ClearLocalCacheTaskMark) marks2.get(markId);
        if (null == clearLocalCacheTaskMark) {
            clearLocalCacheTaskMark = new ClearLocalCacheTaskMark();
            marks2.put(markId, clearLocalCacheTaskMark);
        }
        return clearLocalCacheTaskMark;
    }

    /**
     * Shares the provider lock with obtainClearLocalCacheTaskMark, so calls to these two getters
     * run one at a time.
     */
    public synchronized ClearCountryCacheTaskMark obtainClearCountryCacheTaskMark() {
        String markId = ClearCountryCacheTaskMark.class.getSimpleName();
        ClearCountryCacheTaskMark clearCountryCacheTaskMark =
                (ClearCountryCacheTaskMark) marks2.get(markId);
        if (null == clearCountryCacheTaskMark) {
            clearCountryCacheTaskMark = new ClearCountryCacheTaskMark();
            marks2.put(markId, clearCountryCacheTaskMark);
        }
        return clearCountryCacheTaskMark;
    }

    public FetchGifPictureNewsListTaskMark obtainFetchGifPictureNewsListTaskMark(long channelId) {
        // One mark per channel id, kept apart from obtainFetchChannelNewsListTaskMark's marks for
        // the same id by the different class name in the key.
        String markId = FetchGifPictureNewsListTaskMark.class.getSimpleName() + ":" + String.valueOf(channelId);
        FetchGifPictureNewsListTaskMark fetchGifPictureNewsListTaskMark =
                (FetchGifPictureNewsListTaskMark) marks2.get(markId);
        if (null == fetchGifPictureNewsListTaskMark) {
            fetchGifPictureNewsListTaskMark = new FetchGifPictureNewsListTaskMark(channelId);
            marks2.put(markId, fetchGifPictureNewsListTaskMark);
        }
        return fetchGifPictureNewsListTaskMark;
    }

    public FetchHotVideoNewsListTaskMark obtainFetchHotVideoNewsListTaskMark() {
        // One shared hot-video list mark, built with no arguments.
        String markId = FetchHotVideoNewsListTaskMark.class.getSimpleName();
        FetchHotVideoNewsListTaskMark fetchHotVideoNewsListTaskMark = (FetchHotVideoNewsListTaskMark) marks2.get(markId);
        if (null == fetchHotVideoNewsListTaskMark) {
            fetchHotVideoNewsListTaskMark = new FetchHotVideoNewsListTaskMark();
            marks2.put(markId, fetchHotVideoNewsListTaskMark);
        }
        return fetchHotVideoNewsListTaskMark;
    }


    public ArticleRecommendDataTaskMark obtainArticleRecommendDataTaskMark(long newsId,
            String pos) {
        // newsId and pos form the key but only newsId is given to the mark, so the same news under
        // two positions yields two marks holding the same id.
        String markId =
                ArticleRecommendDataTaskMark.class.getSimpleName() + ":" + String.valueOf(newsId)
                        + ":" + pos;
        ArticleRecommendDataTaskMark recommendDataTaskMark =
                (ArticleRecommendDataTaskMark) marks2.get(markId);
        if (null == recommendDataTaskMark) {
            recommendDataTaskMark = new ArticleRecommendDataTaskMark(newsId);
            marks2.put(markId, recommendDataTaskMark);
        }
        return recommendDataTaskMark;
    }


    public VideoRecommendDataTaskMark obtainVideoRecommendDataTaskMark(long videoId,
            String pos) {
        // Same keying as the article recommendation getter: videoId 8 with pos "detail" gives
        // "VideoRecommendDataTaskMark:8:detail", and the mark gets only the video id.
        String markId =
                VideoRecommendDataTaskMark.class.getSimpleName() + ":" + String.valueOf(videoId)
                        + ":" + pos;
        VideoRecommendDataTaskMark recommendDataTaskMark =
                (VideoRecommendDataTaskMark) marks2.get(markId);
        if (null == recommendDataTaskMark) {
            recommendDataTaskMark = new VideoRecommendDataTaskMark(videoId);
            marks2.put(markId, recommendDataTaskMark);
        }
        return recommendDataTaskMark;
    }


    public GalleryDetailTaskMark obtainGalleryDetailTaskMark(long galleryId, String pos) {
        // One mark per gallery id and position. The mark receives only galleryId, so pos only
        // separates the cache entries.
        String markId =
                GalleryDetailTaskMark.class.getSimpleName() + ":" + String.valueOf(galleryId) + ":"
                        + pos;
        GalleryDetailTaskMark galleryDetailTaskMark =
                (GalleryDetailTaskMark) marks2.get(markId);
        if (null == galleryDetailTaskMark) {
            galleryDetailTaskMark = new GalleryDetailTaskMark(galleryId);
            marks2.put(markId, galleryDetailTaskMark);
        }
        return galleryDetailTaskMark;
    }


    public GalleryRecommendationDataTaskMark obtainGalleryRecommendationDataTaskMark(
            long galleryId, String pos) {
        // Keyed like obtainGalleryDetailTaskMark but under its own class name, so a gallery's
        // detail mark and recommendation mark never collide.
        String markId =
                GalleryRecommendationDataTaskMark.class.getSimpleName() + ":" + String.valueOf(
                        galleryId) + ":" + pos;
        GalleryRecommendationDataTaskMark recommendationDataTaskMark =
                (GalleryRecommendationDataTaskMark) marks2.get(markId);
        if (null == recommendationDataTaskMark) {
            recommendationDataTaskMark = new GalleryRecommendationDataTaskMark(galleryId);
            marks2.put(markId, recommendationDataTaskMark);
        }
        return recommendationDataTaskMark;
    }

    /**
     * The declared return type is ATaskMark, so a caller needing GetCountryListTaskMark's own
     * members has to cast the result. There is one shared mark, built with no arguments.
     */
    public ATaskMark obtainGetCountryListTaskMark() {
        String markId = GetCountryListTaskMark.class.getSimpleName();
        GetCountryListTaskMark getCountryListTaskMark = (GetCountryListTaskMark) marks2.get(markId);
        if (null == getCountryListTaskMark) {
            getCountryListTaskMark = new GetCountryListTaskMark();
            marks2.put(markId, getCountryListTaskMark);
        }
        return getCountryListTaskMark;
    }

    public DislikeReportTaskMark obtainDislikeReportTaskMark(long newsId) {
        // One mark per news id, e.g. 31 gives "DislikeReportTaskMark:31". The mark is built
        // without the id, so the id only separates entries.
        String markId = DislikeReportTaskMark.class.getSimpleName() + ":" + String.valueOf(newsId);
        DislikeReportTaskMark report = (DislikeReportTaskMark) marks2.get(markId);
        if (null == report) {
            report = new DislikeReportTaskMark();
            marks2.put(markId, report);
        }
        return report;
    }

    public ChangeSourceFollowStatusByAuthTaskMark obtainChangeSourceFollowStatusByAuthTaskMark(
            NewsSource newsSourceItem, int status) {
        // The id, ":" and status are joined before String.valueOf wraps them, so id 42 with status
        // 1 gives "ChangeSourceFollowStatusByAuthTaskMark:42:1". newsSourceItem must be non-null.
        // A later call with the same id and status but another NewsSource object returns the mark
        // holding the first call's object.
        String markId =
                ChangeSourceFollowStatusByAuthTaskMark.class.getSimpleName() + ":" + String
                        .valueOf(newsSourceItem.getId() + ":" + String.valueOf(status));
        ChangeSourceFollowStatusByAuthTaskMark changeSourceFollowStatusByAuthTaskMark =
                (ChangeSourceFollowStatusByAuthTaskMark) marks2.get(markId);
        if (null == changeSourceFollowStatusByAuthTaskMark) {
            changeSourceFollowStatusByAuthTaskMark =
                    new ChangeSourceFollowStatusByAuthTaskMark(newsSourceItem, status);
            marks2.put(markId, changeSourceFollowStatusByAuthTaskMark);
        }
        return changeSourceFollowStatusByAuthTaskMark;
    }

    public SubmitUserLikeChannelTaskMark obtainSubmitUserLikeChannelTaskMark() {
        // One shared mark for submitting liked channels, taking no arguments.
        String markId = SubmitUserLikeChannelTaskMark.class.getSimpleName();
        SubmitUserLikeChannelTaskMark submitUserLikeChannelTaskMark =
                (SubmitUserLikeChannelTaskMark) marks2.get(markId);
        if (null == submitUserLikeChannelTaskMark) {
            submitUserLikeChannelTaskMark = new SubmitUserLikeChannelTaskMark();
            marks2.put(markId, submitUserLikeChannelTaskMark);
        }
        return submitUserLikeChannelTaskMark;
    }

    public GetNewsFavouriteListByAuthTaskMark obtainGetNewsFavouriteListByAuthTaskMark(
            String auth) {
        // auth appears in both the key and the mark, so each auth value maps to a mark built for
        // that value.
        String markId = GetNewsFavouriteListByAuthTaskMark.class.getSimpleName() + ":" + auth;
        GetNewsFavouriteListByAuthTaskMark getNewsFavouriteListByAuthTaskMark =
                (GetNewsFavouriteListByAuthTaskMark) marks2.get(markId);
        if (null == getNewsFavouriteListByAuthTaskMark) {
            getNewsFavouriteListByAuthTaskMark = new GetNewsFavouriteListByAuthTaskMark(auth);
            marks2.put(markId, getNewsFavouriteListByAuthTaskMark);
        }
        return getNewsFavouriteListByAuthTaskMark;
    }

    public ChangeFavouriteStatusByAuthTaskMark obtainChangeFavouriteStatusByAuthTaskMark(
            long newsId, int status) {
        // newsId 9 with status 0 gives "ChangeFavouriteStatusByAuthTaskMark:9:0"; each status
        // value is a separate entry, so switching a favourite on and off alternates between two
        // cached marks for that news id.
        String markId =
                ChangeFavouriteStatusByAuthTaskMark.class.getSimpleName() + ":" + String.valueOf(
                        newsId) + ":" + String.valueOf(status);
        ChangeFavouriteStatusByAuthTaskMark changeFavouriteStatusByAuthTaskMark =
                (ChangeFavouriteStatusByAuthTaskMark) marks2.get(markId);
        if (null == changeFavouriteStatusByAuthTaskMark) {
            changeFavouriteStatusByAuthTaskMark =
                    new ChangeFavouriteStatusByAuthTaskMark(newsId, status);
            marks2.put(markId, changeFavouriteStatusByAuthTaskMark);
        }
        return changeFavouriteStatusByAuthTaskMark;
    }

    public FetchRadioListTaskMark obtainFetchRadioListTaskMark() {
        // themeId holds the mark key here, which is just the class name, so one radio-list mark
        // serves every caller.
        String themeId = FetchRadioListTaskMark.class.getSimpleName();
        FetchRadioListTaskMark fetchRadioListTaskMark =
                (FetchRadioListTaskMark) marks2.get(themeId);
        if (null == fetchRadioListTaskMark) {
            fetchRadioListTaskMark = new FetchRadioListTaskMark();
            marks2.put(themeId, fetchRadioListTaskMark);
        }
        return fetchRadioListTaskMark;
    }

    public SubmitSourceSubscribeBatchByAuthTaskMark submitSourceSubscribeBatchByAuth(
            final String auth, final long[] sourceIds) {
        // Not cached: each call constructs a new mark, so two calls with the same auth and source
        // ids return two distinct marks.
        return new SubmitSourceSubscribeBatchByAuthTaskMark(auth, sourceIds);
    }

    public SourceCateListTaskMark obtainSourceCateListTaskMark() {
        // One shared mark for the source category list.
        String markId = SourceCateListTaskMark.class.getSimpleName();
        SourceCateListTaskMark sourceCateListTaskMark = (SourceCateListTaskMark) marks2.get(markId);
        if (null == sourceCateListTaskMark) {
            sourceCateListTaskMark = new SourceCateListTaskMark();
            marks2.put(markId, sourceCateListTaskMark);
        }
        return sourceCateListTaskMark;
    }

    public NewsSourceListByCateTaskMark obtainNewsSourceListByCateTaskMark(long id) {
        // No separator sits between the class name and the id, so id 12 gives
        // "NewsSourceListByCateTaskMark12" and id -3 gives "NewsSourceListByCateTaskMark-3". Each
        // category id keeps its own mark carrying that id.
        String markId = NewsSourceListByCateTaskMark.class.getSimpleName() + String.valueOf(id);
        NewsSourceListByCateTaskMark newsSourceListByCateTaskMark = (NewsSourceListByCateTaskMark) marks2.get(markId);
        if (null == newsSourceListByCateTaskMark) {
            newsSourceListByCateTaskMark = new NewsSourceListByCateTaskMark(id);
            marks2.put(markId, newsSourceListByCateTaskMark);
        }
        return newsSourceListByCateTaskMark;
    }
}
