/*
 * Shows the article feed for the user's subscribed news sources in a pull-to-refresh RecyclerView.
 * initViews reads the subscribed source ids from the source cache and obtains a task mark for
 * them. It then builds a BrowserListController whose NewsItemRemover data source,
 * SourceArticleListTask load controller and SubscribeContentAdapter share that mark and the news
 * item cache. Becoming visible or receiving a source-change message rereads the ids: an empty set
 * clears the list and shows the empty view, otherwise the mark is updated or replaced and the list
 * reloaded. Offline refresh, load-more, scroll-to-top, dislike removal and teardown each send the
 * application a player stop message.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.GetSourceArticleListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.task.NewsItemRemover;
import com.dalneno.android.news.ui.task.SourceArticleListTask;
import com.dalneno.android.news.ui.adapter.BaseNewsAdapter;
import com.dalneno.android.news.ui.adapter.SubscribeContentAdapter;
import com.dalneno.android.news.ui.listener.AutoPlayInRecyclerView;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.LoadMoreFooter;
import com.dalneno.android.news.ui.view.browser.PtrRefreshView;
import com.dalneno.android.news.ui.view.browser.CustomLoadingView;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.fragments.BackHandleFragment;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

import java.util.List;

/**
 * 我的订阅-内容页面
 */
public class SubscribeContentFragment extends BackHandleFragment<NewsApplication> {

    /**
     * Identifies the article request for the current source ids and is shared by the adapter, data
     * source and load task, so it must exist before setupBrowser runs.
     */
    private GetSourceArticleListTaskMark articleListMark;
    /**
     * Stays null until setupBrowser builds it; onVisibilityChanged uses that null to tell whether
     * the list has been set up yet.
     */
    private BrowserListController browserHelper;
    private BaseNewsAdapter adapter;
    private CustomLoadingView emptyView;
    private RecyclerView recyclerView;
    /**
     * Kept as a field so setupBrowser can rebuild the controller around a new mark while reusing
     * the container, views, refresh view and footer already set on it.
     */
    private BrowserListController.ListControllerBuilder browserBuilder;
    /**
     * Ids of the subscribed sources in cache order, replaced as a whole by loadSourceIds; a length
     * of 0 means there are no subscriptions.
     */
    private long[] sourceIds;
    private NewsItemCache newsItemCache;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; initViews casts this root to ViewGroup as the controller
        // container, so the layout root must be a ViewGroup.
        View contentView = View.inflate(context, R.layout.view_news_browser, null);
        ButterKnife.bind(this, contentView);
        initViews(contentView);
        return contentView;
    }

    /**
     * Order matters: the ids must be loaded before the mark is created from them, and the mark and
     * cache must exist before setupBrowser passes them on; only then does startBrowser load data.
     */
    private void initViews(View contentView) {
        PtrNewsFrameLayout ptrClassicFrameLayout = (PtrNewsFrameLayout) contentView.findViewById(R.id.ptr_classic_layout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        //分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        //设置隔一行，其他固定大小
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //滚动时自动播放
        recyclerView.addOnScrollListener(new AutoPlayInRecyclerView());
        //空页面
        View view = View.inflate(context, R.layout.view_subscribe_content_empty, null);
        View subscribeToMedia = view.findViewById(R.id.subscribe_to_media);
        emptyView = new CustomLoadingView(context, view);
        // The empty-state button sends msg_news_subscribe_to_media, which SubscribeFragment
        // handles by switching its pager to the media page at index 1.
        subscribeToMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = Message.obtain();
                msg.what = R.id.msg_news_subscribe_to_media;
                sendMessage(msg);
            }
        });
        loadSourceIds();
        //初始化subscribemark
        articleListMark = createArticleListMark();
        newsItemCache = app.getContentModule().getNewsItemCache();
        //setupBrowser
        browserBuilder = new BrowserListController.ListControllerBuilder();
        browserBuilder.setContainer((ViewGroup) contentView);
        browserBuilder.setRecyclerView(recyclerView);
        // A pull-to-refresh started without a network connection also stops any playing video.
        browserBuilder.setPullRefreshView(new PtrRefreshView(ptrClassicFrameLayout) {

            @Override
            public void onRefresh() {
                super.onRefresh();
                if (!NetworkUtils.isConnected())
                    stopPlayer();
            }
        });
        browserBuilder.setStatusView(emptyView);
        // Every time the footer shows its loading state, playback is stopped before more items
        // arrive.
        browserBuilder.setLoadMoreView(new LoadMoreFooter() {
            @Override
            public void showLoading() {
                super.showLoading();
                stopPlayer();
            }
        });
        setupBrowser();
        startBrowser();
    }

    /**
     * Copies the id of each source stored under the app name into a new array, e.g. sources with
     * ids 5, 9 and 12 give {5, 9, 12}; an empty result gives a zero-length array.
     */
    private void loadSourceIds() {
        NewsSourceCache newsSourceCache = app.getContentModule().getNewsSourceCache();
        List<NewsSource> newsSources = newsSourceCache.loadSourcesByKey(app.getAppName());
        int size = newsSources.size();
        sourceIds = new long[size];
        for (int i = 0; i < size; i++) {
            sourceIds[i] = newsSources.get(i).getId();
        }
    }

    /**
     * The adapter is recreated before the null check, and each call builds a new controller that
     * replaces browserHelper, which is how a changed mark takes effect.
     */
    private void setupBrowser() {
        //初始化的时候setadapter
        adapter = createAdapter(newsItemCache);
        if (browserBuilder != null) {
            browserBuilder.setDataSource(new NewsItemRemover(app, newsItemCache, articleListMark));
            browserBuilder.setLoadController(createHeaderAdapter(newsItemCache));
            browserBuilder.setContentAdapter(adapter);
            browserHelper = browserBuilder.build();
        }
    }

    /**
     * Expects browserHelper to be built; clears the controller's data and switches the status view
     * to its empty state.
     */
    public void release() {
        browserHelper.clearDataSource();
        if (emptyView != null) {
            emptyView.showEmpty();
        }
    }

    protected BaseNewsAdapter createAdapter(NewsItemCache newsItemCache) {
        return new SubscribeContentAdapter(context, newsItemCache, articleListMark);
    }

    /**
     * Reads sourceIds, so loadSourceIds must run first; the pool is asked for a mark matching
     * those ids.
     */
    protected GetSourceArticleListTaskMark createArticleListMark() {
        return app.getContentModule().getNewsTaskMarkPool().obtainGetSourceArticleListTaskMark(sourceIds);
    }

    protected SourceArticleListTask createHeaderAdapter(ItemCache cache) {
        return new SourceArticleListTask(app, cache, articleListMark);
    }

    /**
     * The three source-change messages refresh only while this page is visible; a hidden page
     * catches up in onVisibilityChanged, which rereads the ids.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg == null)
            return;
        switch (msg.what) {
            case R.id.msg_follow_tab_recommend_source_confirm_succeed:
            case R.id.msg_news_subscribe_source_update:
            case R.id.msg_news_detail_change_news_source:
                if (isVisible()) {
                    refreshSources();
                }
                break;
            case R.id.msg_news_refresh_and_go_top_subscribe:
                scrollToTop();
                resetListPosition();
                stopPlayer();
                break;
            // msg.obj must hold a boxed Long item id; the cast throws on null or any other type.
            case R.id.msg_news_delete_dislike_item:
                browserHelper.removeItem((long) msg.obj);
                stopPlayer();
                break;
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (adapter != null) {
            adapter.onVisibilityChanged(visible);
        }
        if (visible) {
            if (browserHelper != null) {
                loadSourceIds();
                if (sourceIds.length == 0) {
                    release();
                } else {
                    if (articleListMark != null) {
                        GetSourceArticleListTaskMark task = createArticleListMark();
                        // Marks are compared by their string form; if a freshly obtained mark for
                        // the current ids differs from the held one, the controller is rebuilt
                        // around the new mark and reloaded, otherwise the existing controller just
                        // loads data.
                        if (!task.toString().equals(articleListMark.toString())) {
                            articleListMark = task;
                            articleListMark.setSourceIds(sourceIds);
                            setupBrowser();
                            if (browserHelper != null)
                                browserHelper.reload();
                        }
                    }
                    startBrowser();
                }
            } else if (getView() != null) {
                initViews(getView());
            }
        }
    }

    private void startBrowser() {
        if (browserHelper != null) {
            browserHelper.loadData();
        }
    }

    /**
     * Unlike onVisibilityChanged, this keeps the same mark object and only updates its ids in
     * place before reloading; the list is scrolled to the top first in both branches.
     */
    public void refreshSources() {
        loadSourceIds();
        scrollToTop();
        if (sourceIds.length == 0) {
            release();
        } else {
            if (articleListMark != null) {
                articleListMark.setSourceIds(sourceIds);
            }
            if (browserHelper != null)
                browserHelper.reload();
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Asks the controller to refresh with false and logs under the "MainFragment" tag when
     * debugging is on.
     */
    public void resetListPosition() {
        if (browserHelper != null) {
            browserHelper.refresh(false);
            if (DebugLog.DEBUG) {
                DebugLog.d("MainFragment", "收到执行置顶任务 --  " + getClass().getSimpleName());
            }
        }
    }

    public void stopPlayer() {
        if (app != null) {
            app.sendEmptyMessage(R.id.msg_player_action_stop);
        }
    }

    /**
     * Sends the same stop message as stopPlayer; onPause uses this entry point.
     */
    public void stopPlayerOnPause() {
        if (app != null) {
            app.sendEmptyMessage(R.id.msg_player_action_stop);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayer();
        // The controller is released only after the player stop, and only if it was ever built.
        if (browserHelper != null) {
            browserHelper.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (browserHelper != null) {
            browserHelper.updateStatus();
        }
        // The adapter is told it is visible only when the fragment itself is visible, mirroring
        // the call in onPause.
        if (adapter != null && isFragmentVisible())
            adapter.onVisibilityChanged(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayerOnPause();
        if (adapter != null && isFragmentVisible())
            adapter.onVisibilityChanged(false);
    }

    /**
     * Returns false so the back press is not consumed here.
     */
    @Override
    public boolean handleBackPressed() {
        return false;
    }
}
