/*
 * Shows the recommendation list for a gallery, with an optional advert at the second position.
 * bind sets size and tag, takes caches and task marks from the app's content and ad modules, and
 * drops a stale advert. It then attaches or refreshes the list adapter and loads the advert,
 * either from the ad cache or through a fetch whose result comes back through receiveResult. The
 * items live in newsItemCache under dataTaskMark, so the adapter and the advert code read and edit
 * the same list.
 */
package com.dalneno.android.news.ui.view.gallery;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalneno.android.browser.support.ListAdapterHolder;
import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.android.contentsdk.task.ContentTaskFactory;
import com.dalneno.android.contentsdk.task.TaskMarkProvider;
import com.dalneno.android.contentsdk.task.mark.GalleryRecommendationDataTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.cache.AdDataCache;
import com.dalneno.android.news.advert.loader.AdKeyUtils;
import com.dalneno.android.news.advert.task.mark.FetchAdDataTaskMark;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.ui.adapter.GalleryRecommendListAdapter;
import com.dalneno.android.news.ui.task.ContentItemRemover;
import com.dalneno.base.android.mob.bean.NewsItem;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.CommonInfoView;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;

import java.util.ArrayList;

/**
 *  图集内容推荐视图
 */
public class GalleryRecommendView extends CommonInfoView<NewsApplication> implements TaskResultReceiver {

    private RecyclerView recyclerView;

    /**
     * Created by the first setupAdapter call. insertAd uses it, so adverts can only be inserted
     * after the adapter is set up.
     */
    private ListAdapterHolder adapterManager;

    /**
     * Identifies the cached recommendation list for the current gallery id; set in
     * initDependencies.
     */
    private GalleryRecommendationDataTaskMark dataTaskMark;

    private NewsItemCache newsItemCache;

    private AdModule adModule;
    private AdDataCache adDataCache;

    private ContentTaskFactory serviceWrapper;
    /**
     * Advert fetch mark, keyed by hashing the gallery id with 100887L.
     */
    private ATaskMark adTaskMark;
    private TaskMarkProvider taskMarkPool;

    /**
     * Gallery id from bind. Both the recommendation mark and the advert key are built from it.
     */
    private long id;

    public GalleryRecommendView(Context context) {
        super(context);
        init(context);
    }

    public GalleryRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        recyclerView = new RecyclerView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setId(R.id.recycler_view);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Top padding is 56 dp converted to pixels, for example 168 px at density 3, which leaves
        // room above the first item.
        recyclerView.setPadding(0, ScreenUtils.dp2px(context,56F), 0, 0);
        lp.gravity = Gravity.CENTER_VERTICAL;
        addView(recyclerView, lp);
    }

    public void bind(FragmentActivity activity,
                     ATaskMark taskMarkProvider,
                     long id, int pagerPosition,
                     ViewGroup container) {
        // initDependencies reads this id, so it is stored first. The pager position goes into the
        // tag.
        this.id = id;
        setTag(pagerPosition);
        // The view must be added before fillParent, which edits getLayoutParams().
        container.addView(this);
        fillParent();

        // initDependencies must run before refreshRecommendView and loadAd, which use the caches
        // and marks it fills. setupAdapter must run before loadAd, because insertAd goes through
        // adapterManager.
        initDependencies();
        refreshRecommendView();
        setupAdapter(activity, taskMarkProvider);
        loadAd();
    }

    private void initDependencies() {
        newsItemCache = app.getContentModule().getNewsItemCache();
        taskMarkPool = app.getContentModule().getNewsTaskMarkPool();
        serviceWrapper = app.getContentModule().getNewsServiceWrapper();
        dataTaskMark = taskMarkPool.obtainGalleryRecommendationDataTaskMark(id, app.getAppName());

        adModule = app.getAdModule();
        adDataCache = adModule.getAdDataCache();

        // loadAd passes the same id and constant to fetchAdData.
        long key = AdKeyUtils.hashChained(id, 100887L);
        adTaskMark = adModule.getTaskMarkPool().getFetchAdDataMark(key);
    }

    public void fillParent() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(lp);
    }

    private void setupAdapter(FragmentActivity activity, ATaskMark taskMarkProvider) {
        NewsItemCache newsItemCache = app.getContentModule().getNewsItemCache();
        // When bind runs again on a view that already has an adapter, only the existing holder is
        // refreshed.
        if (recyclerView.getAdapter() == null) {
            // initialize
            ListAdapterHolder.Builder builder = new ListAdapterHolder.Builder();
            builder.setRecyclerView(recyclerView);
            builder.setAdapter(new GalleryRecommendListAdapter(activity, newsItemCache, taskMarkProvider));
            builder.setPositionResolver(new ContentItemRemover(app, newsItemCache, taskMarkProvider));
            adapterManager = builder.build();
            adapterManager.attachAdapter();
        } else {
            // refresh
            adapterManager.notifyDataChanged();
        }
    }

    @Override
    public void onEvent(int action) {
        // Only the recommend-notify message refreshes the list; other actions are ignored.
        if (action == R.id.msg_gallery_detail_recommend_view_notify_adapter) {
            notifyAdapter();
        }
    }

    private void notifyAdapter() {
        // adapterManager is null until the first setupAdapter, so events before then are dropped.
        if (adapterManager != null) {
            adapterManager.notifyDataChanged();
        }
    }

    private void refreshRecommendView() {
        //列表第二个位置可能存在广告，若该广告已失效，则从缓存中删除
        ArrayList<NewsItem> items = newsItemCache.getItems(dataTaskMark);
        // Position 1 is checked only when there are at least three items. With three items whose
        // item 1 is an advert with invalid AdData, the list drops to two. An advert whose AdData
        // is not cached is kept.
        if (items.size() > 2) {
            NewsItem item = items.get(1);
            if (item instanceof AdvertNewsItem) {
                AdvertNewsItem advertNewsItem = (AdvertNewsItem) item;
                AdData adDataById = adDataCache.getItem(advertNewsItem.getAdvertDataId());
                if (adDataById != null && adDataById.invalid()) {
                    newsItemCache.removeItem(dataTaskMark, item);
                }
            }
        }
    }

    private void loadAd() {
        // A cached advert is shown at once. Otherwise a fetch starts with this view as receiver,
        // and receiveResult calls showAd when it finishes.
        if (adDataCache.getAdDataByMark(adTaskMark) != null) {
            showAd();
        } else {
            adModule.fetchAdData(this, 100887L, id);
        }
    }

    private void showAd() {
        AdData adData = adDataCache.getAdDataByMark(adTaskMark);
        // A finished fetch may have left no data, so the cache is checked again and nothing is
        // shown in that case.
        if (adData == null) {
            return;
        }

        insertAd(adData);
    }

    private void insertAd(AdData adData) {
        ArrayList<NewsItem> items = newsItemCache.getItems(dataTaskMark);
        // Same guard as refreshRecommendView: adverts go only into lists of three or more items,
        // always at index 1.
        if (items.size() > 2) {
            NewsItem item = items.get(1);
            if (!(item instanceof AdvertNewsItem)) {
                // When position 1 holds a normal item, a new advert item is added there and one
                // insertion is reported, which pushes that item to index 2. If position 1 is
                // already an advert, it is refilled in place and reported as changed.
                AdvertNewsItem advertNewsItem = new AdvertNewsItem();
                fillAdItem(adData, advertNewsItem);
                adapterManager.getAdapter().notifyItemInserted(1);
            } else {
                fillAdItem(adData, (AdvertNewsItem) item);
                adapterManager.getAdapter().notifyItemChanged(1);
            }
        }
    }

    private void fillAdItem(AdData adData, AdvertNewsItem item) {
        // The item's own hash code serves as its id.
        item.setId(item.hashCode());
        item.setNativeAd(adData.getNativeAd());
        item.setShowType(100001);
        item.setAdvertDataId(adData.getId());
        // Adds the item to the cached list at index 1; this runs for both new and refilled
        // adverts.
        newsItemCache.addItem(dataTaskMark, 1, item);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object data) {
        // Only finished advert fetches trigger showAd. Other task results and unfinished states
        // are ignored, and the exception is not examined here.
        if (taskMark instanceof FetchAdDataTaskMark && taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
            showAd();
        }
    }
}
