/*
 * Shows one channel's news items in a pull-to-refresh RecyclerView, and implements Callback so a
 * parent pager can reload it. onCreateView builds the list from overridable factory methods. It
 * hands the data source, loader, adapter, status view, footer and refresh view to a
 * BrowserListController, which performs loading, refreshing and item removal. Loading starts when
 * the page becomes visible, or when it starts while visible. Playback is stopped through an
 * application message on refresh, dislike removal, pause and view teardown.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.browser.adapter.StableIdResolver;
import com.dalneno.android.browser.loader.PageLoader;
import com.dalneno.android.browser.loader.ProgressLoadCallback;
import com.dalneno.android.browser.view.LoadingView;
import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.task.NewsItemRemover;
import com.dalneno.android.news.ui.task.OtherNewsLoader;
import com.dalneno.android.news.ui.adapter.BaseNewsAdapter;
import com.dalneno.android.news.ui.adapter.HomeNewsListAdapter;
import com.dalneno.android.news.ui.listener.AutoPlayInRecyclerView;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.LoadMoreFooter;
import com.dalneno.android.news.ui.view.browser.LoadingStateHelper;
import com.dalneno.android.news.ui.view.browser.PtrRefreshView;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.callback.Callback;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

/**
 * 简单的列表式Fragment
 */
public class NewsFragment extends ChannelBaseFragment implements Callback {

    protected RecyclerView recyclerView;
    protected BaseNewsAdapter newsAdapter;
    protected PageLoader browserAdapter;
    /**
     * Created once per fragment and added to each new RecyclerView that onCreateView builds.
     */
    private AutoPlayInRecyclerView autoPlayListener = new AutoPlayInRecyclerView();
    private PtrNewsFrameLayout refreshLayout;

    protected BrowserListController browserPresenter;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_news_browser, null, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(createItemDecoration());
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setItemAnimator(createItemAnimator());
        // With the default of true, the RecyclerView treats its own size as independent of adapter
        // changes; subclasses can override isFixedSize.
        recyclerView.setHasFixedSize(isFixedSize());
        recyclerView.addOnScrollListener(autoPlayListener);
        //下拉刷新
        refreshLayout = (PtrNewsFrameLayout) view.findViewById(R.id.ptr_classic_layout);
        // Keeps a horizontal drag, such as a channel swipe, from starting a pull refresh.
        refreshLayout.disableWhenHorizontalMove(true);


        NewsItemCache cache = application.getContentModule().getNewsItemCache();
        ATaskMark taskMark = createTaskMark();
        // The loader is built only on the first onCreateView and reused after that, while the
        // adapter and controller are rebuilt each time the view is created.
        if (browserAdapter == null) {
            browserAdapter = createAdAdapter(taskMark, (ItemCache) cache);
        }
        // The adapter gets the same task mark and cache as the loader.
        newsAdapter = createNewsAdapter(taskMark, cache);
        newsAdapter.setRecyclerView(recyclerView);
        BrowserListController.ListControllerBuilder builder = new BrowserListController.ListControllerBuilder();
        builder.setDataSource(createCacheAdapter(cache, taskMark));
        builder.setLoadController(browserAdapter);
        builder.setRecyclerView(recyclerView);
        builder.setContentAdapter(newsAdapter);
        builder.setStatusView(new LoadingStateHelper());
        builder.setContainer((ViewGroup) view);
        builder.setLoadMoreView(createEmptyListener());
        builder.setPullRefreshView(createRefreshHandler(refreshLayout));
        browserPresenter = builder.build();
        // Null by default; subclasses supply a status callback by overriding createPlayerCallback.
        browserPresenter.setStatusListener(createPlayerCallback());
        return view;
    }

    @NonNull protected StableIdResolver createCacheAdapter(NewsItemCache cache, ATaskMark taskMark) {
        return new NewsItemRemover(application, cache, taskMark);
    }

    @NonNull protected RecyclerView.ItemAnimator createItemAnimator() {
        return new DefaultItemAnimator();
    }

    @NonNull protected RecyclerView.LayoutManager createLayoutManager() {
        return new MyWrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    protected ProgressLoadCallback createPlayerCallback() {
        return null;
    }

    protected boolean isFixedSize() {
        return true;
    }

    @NonNull protected PtrRefreshView createRefreshHandler(PtrNewsFrameLayout pullRefresh) {
        // Each time the pull-refresh view resets, playback is stopped if no network is available.
        return new PtrRefreshView(pullRefresh) {
            @Override public void reset() {
                super.reset();
                if (!NetworkUtils.isNetworkAvailable()) {
                    stopPlayback();
                }
            }
        };
    }

    @NonNull protected LoadingView createEmptyListener() {
        return new LoadMoreFooter() {
            @Override public void resetState() {
                super.resetState();
            }
        };
    }

    @NonNull protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    }

    protected BaseNewsAdapter createNewsAdapter(ATaskMark taskMark, NewsItemCache cache) {

        // Starts with the page's current visibility; later changes arrive through
        // onVisibilityChanged, onResume and onPause.
        HomeNewsListAdapter adapter = new HomeNewsListAdapter(context, cache, taskMark);
        adapter.setPageVisible(isPageVisible());
        return adapter;
    }

    @Override public void onVisibilityChanged(boolean visible) {
        if (newsAdapter != null) {
            newsAdapter.onVisibilityChanged(visible);
        }

        // Loads only when becoming visible; hiding just informs the adapter.
        if (browserPresenter != null && visible) {
            browserPresenter.loadData();
        }
    }

    protected ATaskMark createTaskMark() {
        // Requires channel to be set, because its id is read here without a null check.
        return application.getContentModule().getNewsTaskMarkPool().obtainOtherNewsTaskMark(channel.getChannelId(), getUniqueId());
    }

    protected PageLoader createAdAdapter(ATaskMark taskMark, ItemCache cache) {
        // With no channel, zero ad places are passed.
        return new OtherNewsLoader(application, cache, taskMark, channel != null ? channel.getAdPlaces() : 0L, tabType);
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg == null) return;
        if (msg.what == R.id.msg_news_delete_dislike_item) {
            // msg.obj must be a Long item id; the cast unboxes it, so null or another type throws.
            browserPresenter.removeItem((long) msg.obj);
            stopPlayback();
        }
    }

    @Override public void onTrigger() {
        // Called for the visible page by the parent's stopCurrentPlayback: reloads the list
        // through the controller and stops playback.
        browserPresenter.refresh(true);
        stopPlayback();
    }

    public void stopPlayback() {
        if (application != null) {
            application.sendMessage(R.id.msg_player_action_stop);
        }
    }

    public void stopPlaybackOnPause() {
        if (application != null) {
            application.sendMessage(R.id.msg_player_action_stop);
        }
    }

    @Override public void onStart() {
        super.onStart();
        // Loads on start only while the page is visible, which matches the load in
        // onVisibilityChanged.
        if (browserPresenter != null && isPageVisible()) {
            browserPresenter.loadData();
        }
    }

    @Override public void onResume() {
        super.onResume();

        if (newsAdapter != null && isPageVisible()) {
            newsAdapter.onVisibilityChanged(true);
        }

        if (browserPresenter != null && isPageVisible()) {
            // On resume the status is only re-synced; no new load is started.
            browserPresenter.updateStatus();
        }
    }

    @Override public void onPause() {
        super.onPause();
        stopPlaybackOnPause();
        // Mirrors onResume, so the adapter sees the page as hidden while paused.
        if (newsAdapter != null && isPageVisible()) {
            newsAdapter.onVisibilityChanged(false);
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        stopPlayback();
        // Releases the controller along with its view; onCreateView builds a new one if the view
        // is recreated.
        browserPresenter.release();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        stopPlayback();
        // With these fields nulled, onVisibilityChanged and onStart skip loading after
        // destruction.
        browserPresenter = null;
        recyclerView = null;
    }

    @Override public boolean handleBackPressed() {
        return false;
    }
}
