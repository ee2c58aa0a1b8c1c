/*
 * Shows related videos below a video detail, with an ad slot in the list. loadRecommend hides the
 * layout, inflates it, looks up the content and ad modules and requests recommendations; the
 * result arrives in receiveResult, which builds the list over the items cached under the
 * recommendation mark and shows the layout only if that list is not empty. The ad sits at position
 * 1: a cached ad is bound at once, otherwise an expired one is removed and a fetch is started
 * whose result rebinds the slot. A report message logs the shown list with the time loading
 * started.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.browser.support.ListAdapterHolder;
import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.android.contentsdk.task.ContentTaskFactory;
import com.dalneno.android.contentsdk.task.TaskMarkProvider;
import com.dalneno.android.contentsdk.task.mark.VideoRecommendDataTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.cache.AdDataCache;
import com.dalneno.android.news.advert.loader.AdKeyUtils;
import com.dalneno.android.news.advert.task.mark.FetchAdDataTaskMark;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.log.NewsLogHelper;
import com.dalneno.android.news.ui.adapter.VideoRecommendListAdapter;
import com.dalneno.base.android.mob.bean.NewsItem;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 视频详情页相关推荐视频布局
 */
public class VideoDetailRecommendLayout extends CommonInfoView<NewsApplication> implements TaskResultReceiver {

    @Bind(R.id.recommend_recyclerView)
    RecyclerView recommendRecyclerView;

    private ContentTaskFactory newsServiceWrapper;
    private NewsItemCache newsItemCache;
    private TaskMarkProvider newsTaskMarkPool;
    /**
     * Key for the recommendation items in newsItemCache; the adapter, the ad slot and the report
     * all read the list stored under it.
     */
    private ATaskMark recommendDataMark;
    private ListAdapterHolder recommendHelper;

    /*广告信息业务模块*/
    private AdModule adModule;
    private AdDataCache adDataCache;
    private ATaskMark adDataMark;

    /*当前视频id*/
    private long newsId;

    /**
     * Set by loadRecommend after the request is issued and passed to the show-list log in
     * reportRecommendNews.
     */
    private long loadStartTime;

    public VideoDetailRecommendLayout(Context context) {
        super(context);
    }

    public VideoDetailRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailRecommendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadRecommend(long newsId, Map<String, String> params) {

        setVisibility(GONE);

        inflateLayout(R.layout.view_video_detail_recommend_layout);
        ButterKnife.bind(this);

        this.newsId = newsId;
        resolveDependencies();

        // With null params no request is sent, so receiveResult never builds the list and the
        // layout stays hidden.
        if (params != null) {
            newsServiceWrapper.requestVideosRecommendationData(this, recommendDataMark, Long.toString(newsId), params);
        }

        loadStartTime = System.currentTimeMillis();
    }

    private void resolveDependencies() {

        newsItemCache = app.getContentModule().getNewsItemCache();
        newsTaskMarkPool = app.getContentModule().getNewsTaskMarkPool();
        newsServiceWrapper = app.getContentModule().getNewsServiceWrapper();

        // Obtained from the same pool method the header layout uses for its next-video mark, with
        // the same news id and app name arguments.
        recommendDataMark = newsTaskMarkPool.obtainVideoRecommendDataTaskMark(newsId, app.getAppName());

        /*广告*/
        adModule = app.getAdModule();
        adDataCache = adModule.getAdDataCache();

        // The same constant is passed to fetchAdData in showAd; the value hashChained derives from
        // it and the news id keys the ad fetch mark.
        long key = AdKeyUtils.hashChained(newsId, 100887L);
        adDataMark = adModule.getTaskMarkPool().getFetchAdDataMark(key);
    }

    /**
     * Runs once the recommendation task has finished. It builds the adapter over the cached list
     * and makes the layout visible, binds the ad and attaches the adapter only when that list is
     * not empty.
     */
    private void initRecyclerView() {

        //recyclerView处理
        recommendRecyclerView.addItemDecoration(new DividerItemDecoration(app, DividerItemDecoration.VERTICAL, R.drawable.list_decoration_res));

        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(app, LinearLayoutManager.VERTICAL, false));
        recommendRecyclerView.setItemAnimator(new DefaultItemAnimator());//设置iTEM增加或移除时的动画效果

        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setNestedScrollingEnabled(false);

        VideoRecommendListAdapter adapter = new VideoRecommendListAdapter(
                (FragmentActivity) app.getContext(), newsItemCache, recommendDataMark);

        ListAdapterHolder.Builder builder = new ListAdapterHolder.Builder();

        builder.setRecyclerView(recommendRecyclerView);
        builder.setAdapter(adapter);

        recommendHelper = builder.build();

        if (recommendHelper.getAdapter().getItemCount() != 0) {
            setVisibility(VISIBLE);
            showAd();
            recommendHelper.attachAdapter();
        }
    }

    /**
     * Checks only position 1, and only when the list has more than two items; an ad there whose
     * data is cached and reports invalid is taken out of the list.
     */
    private void removeExpiredAd() {

        ArrayList items = newsItemCache.getItemsByMark(recommendDataMark);

        if (items.size() > 2) {

            NewsItem item = (NewsItem) items.get(1);
            if (item instanceof AdvertNewsItem) {

                AdvertNewsItem existAd = (AdvertNewsItem) item;

                AdData adData = adDataCache.getItem(existAd.getAdvertDataId());
                if (adData != null && adData.invalid()) {
                    newsItemCache.removeItem(recommendDataMark, item);
                }
            }
        }
    }

    /**
     * With no ad cached for this video, the stale slot is cleared before fetching; the fetch
     * reports back through receiveResult, which calls refreshAd.
     */
    private void showAd() {

        AdData adData = adDataCache.getAdDataByMark(adDataMark);
        if (adData != null) {
            bindAdData(adData);
        } else {
            removeExpiredAd();//移除老的广告
            adModule.fetchAdData(this, 100887L, newsId);
        }
    }

    private void refreshAd() {
        AdData adData = adDataCache.getAdDataByMark(adDataMark);
        if (adData == null)
            return;

        bindAdData(adData);
    }

    /**
     * For example, with items [a, b, c, d, e] and b not an ad, a new ad goes to index 1, giving
     * [a, ad, b, c, d, e], and an insertion is reported; if index 1 is already an ad it is
     * refilled and reported as changed. Lists of two items or fewer get no ad.
     */
    private void bindAdData(AdData adData) {

        ArrayList items = newsItemCache.getItemsByMark(recommendDataMark);

        if (items.size() > 2) {

            NewsItem item = (NewsItem) items.get(1);

            if (!(item instanceof AdvertNewsItem)) {
                //第一次添加广告
                fillAdItem(adData, new AdvertNewsItem());
                recommendHelper.getAdapter().notifyItemInserted(1);
            } else {
                //轮播广告
                fillAdItem(adData, (AdvertNewsItem) item);
                recommendHelper.getAdapter().notifyItemChanged(1);
            }
        }
    }

    private void fillAdItem(AdData adData, AdvertNewsItem adItem) {
        adItem.setId(adItem.hashCode());
        adItem.setNativeAd(adData.getNativeAd());
        adItem.setShowType(100001);
        adItem.setAdvertDataId(adData.getId());

        // The item goes into the cache at index 1 under the recommendation mark, which is the list
        // the adapter shows.
        newsItemCache.insertItem(recommendDataMark, 1, adItem);
    }

    @Override
    public void onEvent(int event) {
        if (getVisibility() == GONE) {
            return;
        }

        if (recommendHelper != null && recommendHelper.getAdapter().getItemCount() != 0) {
            recommendHelper.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException error, Object data) {

        if (taskMark instanceof VideoRecommendDataTaskMark) {

            // Results whose task status is not HANDLE_OVER are ignored for both task types.
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                initRecyclerView();
            }


        } else if (taskMark instanceof FetchAdDataTaskMark) {
            int taskStatus = taskMark.getTaskStatus();
            if (taskStatus == ATaskMark.HANDLE_OVER) {
                refreshAd();
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == R.id.msg_action_report_recommend_news) {
            reportRecommendNews();
        }
    }

    private void reportRecommendNews() {

        // recommendDataMark is null until loadRecommend has run, so an earlier report logs
        // nothing.
        if (recommendDataMark != null) {

            NewsItemCache newsItemCache = app.getContentModule().getNewsItemCache();
            ArrayList items = newsItemCache.getItemsByMark(recommendDataMark);
            NewsLogHelper.logShowList(app, loadStartTime, 16, items, recommendDataMark);

        }
    }
}
