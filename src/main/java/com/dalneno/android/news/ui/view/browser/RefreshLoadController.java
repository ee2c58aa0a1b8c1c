/*
 * Ties a RecyclerView, a PageLoader and optional pull-to-refresh and load-more views together.
 * Each kind of load goes through the loader under a page code: 1 retry from the state view, 2 pull
 * refresh, 3 load more, 4 first automatic load. The adapter is wrapped in a LoadViewAdapter, which
 * also carries the load-more footer and a temporary refresh tip header. LoadCallback receives the
 * loader's results, notifies the wrapper based on the count change against lastItemCount, and
 * switches the state views. Instances are made only through Builder.
 */
package com.dalneno.android.news.ui.view.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalneno.android.browser.adapter.IBrowserAdapter;
import com.dalneno.android.browser.adapter.LoadViewAdapter;
import com.dalneno.android.browser.adapter.StableIdResolver;
import com.dalneno.android.browser.loader.PageLoader;
import com.dalneno.android.browser.loader.ProgressLoadCallback;
import com.dalneno.android.browser.view.FooterStateView;
import com.dalneno.android.browser.view.LoadingView;
import com.dalneno.android.browser.view.RetryableView;
import com.dalneno.android.browser.view.listener.OnLoadMoreListener;
import com.dalneno.android.browser.view.listener.RecyclerViewOnScrollListener;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.task.SimpleAdDataListener;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle0ViewHolder;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.util.network.NetworkUtils;

/**
 * 刷新和加载控制器
 */
public final class RefreshLoadController{

    private Context appContext;

    private RecyclerView.Adapter adapter;
    private StableIdResolver footerAdapter;
    /**
     * One shared error object is passed to the state views for every failed load, whatever
     * exception the loader reported.
     */
    private ActionException networkError;

    private ViewGroup container;

    private FooterStateView loadingView;
    private LoadingView loadMoreView;
    private ProgressLoadCallback loadListener;
    private RetryableView refreshView;
    private ViewGroup refreshCompleteView;
    private TextView refreshTipView;
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;

    private LoadViewAdapter loadViewAdapter;
    /**
     * Adapter item count at the last notification. notifyDataChanged uses the difference to pick
     * the notification, and onAdLoadFinished resets it.
     */
    private int lastItemCount;

    private PageLoader loadStateController;
    private boolean disableRefreshTip;

    private Runnable hideTipTask;

    /**
     * Finish time of the last load, success or error. autoLoad and refresh ignore calls made
     * within 2000 ms of it.
     */
    protected long lastLoadTime = 0;
    /**
     * Set when a load fails or the network is absent, so updateLoadState does not replace the
     * error screen with the empty screen. A successful load clears it.
     */
    private boolean networkFailed = false;
    /**
     * Items gained since lastItemCount. A positive value selects the success tip, which shows this
     * count.
     */
    private int newItemCount = 0;

    /**
     * 请使用builder构建对象
     */
    private RefreshLoadController(@NonNull ViewGroup container,
                                         @NonNull RecyclerView recyclerView,
                                         @NonNull PageLoader loadStateController,
                                         @NonNull RecyclerView.Adapter adapter,
                                         @Nullable  StableIdResolver footerAdapter,
                                         @NonNull FooterStateView loadingView,
                                         @Nullable LoadingView loadMoreView,
                                         @Nullable RetryableView refreshView,
                                         @NonNull boolean disableRefreshTip,
                                         RecyclerView.OnScrollListener scrollListener) {
        this.appContext = container.getContext().getApplicationContext();
        this.adapter = adapter;
        this.loadStateController = loadStateController;
        this.footerAdapter = footerAdapter;

        // This frame is handed to LoadViewAdapter and becomes the parent of the loading, empty and
        // error view attached below.
        FrameLayout footerView = new FrameLayout(appContext);


        this.container = container;
        this.loadingView = loadingView;
        this.loadMoreView = loadMoreView;
        this.refreshView = refreshView;
        this.recyclerView = recyclerView;

        this.disableRefreshTip = disableRefreshTip;
        this.scrollListener = scrollListener;

        loadViewAdapter = new LoadViewAdapter(appContext, adapter, footerView);

        setTipText(R.string.ptr_refresh_complete, R.string.ptr_refresh_empty);

        // A click passed back by the state view starts retryLoad, which uses page 1.
        loadingView.attach(footerView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefreshLoadController.this.retryLoad();
            }
        });

        // Runs last because it uses loadViewAdapter and every field set above.
        initialize();
    }

    private void initialize() {
        if(refreshView != null) {
            refreshView.setOnRetryListener(new RetryableView.OnRetryListener() {
                @Override
                public void onRetry() {
                    DebugLog.d("browser-news", "super browser onRefresh");
                    refresh();
                }
            });
        }

        if(loadMoreView != null) {
            // The load-more view gets its own frame, added to the wrapper as a footer. It is
            // tagged with the same marker as the tip header.
            FrameLayout footerView = new FrameLayout(appContext);
            footerView.setTag("view_tag_no_decoration");
            loadMoreView.attach(footerView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            loadViewAdapter.addFooter(footerView);
        }
        //未指定滚动监听时使用默认的滑动加载监听
        if (scrollListener == null){
            scrollListener = new RecyclerViewOnScrollListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMore();
                }
            });
        }
        recyclerView.setAdapter(loadViewAdapter);
        // getScrollListener returns either the builder's listener or the default created just
        // above.
        recyclerView.addOnScrollListener(getScrollListener());

        networkError = new ActionException(0, "net work is not work");
        loadStateController.setCallback(new LoadCallback());

        // With tips enabled, the tip header is inflated once and reused. The tip methods insert it
        // at position 0, and hideTipTask removes it 2000 ms later.
        if (!disableRefreshTip){
            refreshCompleteView = (ViewGroup) View.inflate(recyclerView.getContext(), R.layout.view_refresh_complete, null);
            refreshCompleteView.setTag("view_tag_no_decoration");
            hideTipTask = new Runnable() {
                @Override
                public void run() {
                    loadViewAdapter.removeHeader(refreshCompleteView);
                    loadViewAdapter.notifyItemRemoved(0);
                }
            };
            refreshTipView = (TextView) refreshCompleteView.findViewById(R.id.refresh_message_tip);
        }
    }

    public void autoLoad(){
        // Calls within 2000 ms of the last finished load are ignored. Example: lastLoadTime 10000
        // and now 11500 gives 1500 < 2000, so nothing happens.
        if (2000L > System.currentTimeMillis() - lastLoadTime) {
            return;
        }
        // Existing items mean no load is needed. The footer switches to its end state when the
        // loader reports no further pages.
        if (adapter.getItemCount() > 0) {
            updateLoadState();
            loadingView.showContent();
            if (loadMoreView != null && !loadStateController.hasMore()) {
                loadMoreView.hideLoading();
            }
            return;
        }
        if(!NetworkUtils.isNetworkAvailable()) {
            // Setting networkFailed keeps a later updateLoadState from swapping this error for the
            // empty screen.
            networkFailed = true;
            loadingView.showError(new ActionException(0, "network is unable"));
            return;
        }
        // The count is at most 0 here, so every item the load brings counts as new.
        lastItemCount = adapter.getItemCount();
        loadingView.resetState();
        loadStateController.setPage(4);
        loadStateController.start();
    }

    private void retryLoad(){
        // Without network nothing happens, and the error screen stays as it is.
        if(!NetworkUtils.isNetworkAvailable()) return;
        loadingView.resetState();
        loadStateController.setPage(1);
        loadStateController.start();
    }

    public void refresh(){
        // Each early exit calls refreshView.reset so the pull indicator is closed again.
        if (refreshView == null) return;
        if (2000L > System.currentTimeMillis() - lastLoadTime) {
            refreshView.reset();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            refreshView.reset();
            ToastUtils.showShortToast(appContext, R.string.network_not_available);
            return;
        }

        // Jumps to the top and starts the refresh indicator from code. This matters when refresh
        // is called directly rather than by a pull.
        recyclerView.scrollToPosition(0);
        refreshView.showRetry();

        loadStateController.setPage(2);
        loadStateController.start();
    }

    public void loadMore(){
        // Without a load-more view the call does nothing. With no more pages, the footer only
        // shows its end state.
        if (loadMoreView == null) return;
        if (!loadStateController.hasMore()) {
            loadMoreView.hideLoading();
            return;
        }
        if(!NetworkUtils.isNetworkAvailable()) {
            networkFailed = true;
            loadMoreView.showError(new ActionException(0, "net work is not work"));
            return;
        }
        loadMoreView.showLoading();
        loadStateController.setPage(3);
        loadStateController.start();
    }

    public void updateLoadState() {
        // Skipped while a load runs. LoadCallback.onLoaded calls it again after the load.
        if (loadStateController.isRunning()) return;
        notifyDataChanged();
        if (adapter.getItemCount() <= 0) {
            // An empty list after a network failure keeps the error screen instead of the empty
            // one.
            if(!networkFailed) loadingView.showEmpty();
        } else {
            loadingView.showContent();
        }
    }

    /**
     * Picks the adapter notification from the change since lastItemCount. Example: for a load more
     * with lastItemCount 20 and 30 items now, newItemCount is 10 and notifyInsertedRange(20, 10)
     * is sent.
     */
    private synchronized void notifyDataChanged(){
        int count0 = adapter.getItemCount();
        newItemCount = count0 - lastItemCount;
        if (DebugLog.DEBUG) {
            DebugLog.logFormat("browser-news", this.hashCode() + ",当前数据量（%d）,上一次数据量（%d）,本次数据量（%d）", count0, lastItemCount, newItemCount);
        }

        // IBrowserAdapter implementations refresh themselves. lastItemCount is not updated on this
        // path, so the next newItemCount still measures from the older baseline.
        if (adapter instanceof IBrowserAdapter){
            ((IBrowserAdapter) adapter).refresh();
            return;
        }

        //adapter内容无更新
        if (count0 == lastItemCount) {
            if (DebugLog.DEBUG) {
                DebugLog.e("browser-news", this.hashCode() + "notifyDataSetChanged");
            }
            loadViewAdapter.notifyDataSetChanged();
            return;
        }

        // The loader's current page code tells where the new items went.
        switch (loadStateController.getPage()) {
            // A refresh can place items anywhere, so the whole list is rebound, also when the
            // count dropped.
            case 2:
                if (newItemCount != 0) {
                    if(DebugLog.DEBUG)
                        DebugLog.logFormat("browser-news", this.hashCode() + ",头部插入数据(%d->%d)", 0, newItemCount);
                    loadViewAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                if (DebugLog.DEBUG)
                    DebugLog.logFormat("browser-news", this.hashCode() + ",尾部插入数据(%d->%d)", lastItemCount, count0);
                // Load-more results are appended, so only the range starting at the old count is
                // announced.
                loadViewAdapter.notifyInsertedRange(lastItemCount, newItemCount);
                break;
            // Pages 1 and 4, and any other code, rebind the whole list.
            default:
                if (DebugLog.DEBUG)
                    DebugLog.e("browser-news", this.hashCode() + " notifyDataSetChanged");
                loadViewAdapter.notifyDataSetChanged();
                break;
        }
        // Sets the baseline for the next call. It is not reached on the two early returns above.
        lastItemCount = adapter.getItemCount();
    }

    private void showRefreshSuccessTip(){
        // Both tip views exist only when tips are enabled, so a disabled tip makes this a no-op.
        if (refreshTipView != null && refreshCompleteView != null) {
            Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.reflash_tips_show);
            refreshTipView.startAnimation(animation);
            refreshTipView.setText(getTipText());
            // hideTipTask removes the header 2000 ms after it is inserted at position 0.
            refreshTipView.postDelayed(hideTipTask, 2000);
            loadViewAdapter.addHeader(refreshCompleteView);
            loadViewAdapter.notifyItemInserted(0);
        }
    }

    @StringRes
    private int successTextRes;

    @StringRes
    private int failureTextRes;

    @SuppressLint("StringFormatInvalid")
    private String getTipText() {
        return newItemCount > 0
                ? appContext.getResources().getString(successTextRes, newItemCount)
                : appContext.getResources().getString(failureTextRes);
    }

    /**
     * 设置刷新提示文字
     *
     * @see RefreshLoadController#getTipText()
     */
    public void setTipText(@StringRes int successTextRes, @StringRes int failureTextRes){
        this.successTextRes = successTextRes;
        this.failureTextRes = failureTextRes;
    }

    private void showRefreshFailedTip(){
        if (refreshTipView != null && refreshCompleteView != null) {
            refreshTipView.setText(R.string.ptr_refresh_failed);
            refreshTipView.postDelayed(hideTipTask, 2000);
            loadViewAdapter.addHeader(refreshCompleteView);
            loadViewAdapter.notifyItemInserted(0);
        }
    }

    /**
     * 设置外部加载监听
     *
     * @param listener 监听
     */
    public void setLoadListener(ProgressLoadCallback listener) {
        this.loadListener = listener;
    }

    /**
     * getPosition is compared with the same page codes that the controller passes to setPage.
     */
    private class LoadCallback extends SimpleAdDataListener {

        @Override
        public void onLoaded() {
            // Stamped first, so the 2000 ms guards in autoLoad and refresh count from this finish.
            lastLoadTime = System.currentTimeMillis();
            networkFailed = false;
            // Runs before the tip so that newItemCount is current when getTipText reads it.
            updateLoadState();
            switch (getPosition()) {
                case 2:
                    // Page 2 is started only by refresh, which returns early without a
                    // refreshView, so refreshView is set here.
                    refreshView.reset();
                    showRefreshSuccessTip();
                    break;
                case 3:
                case 4:
                    // Pages 3 and 4 show the footer's end state once the loader has no further
                    // pages.
                    if (loadMoreView != null && !loadStateController.hasMore()) {
                        loadMoreView.hideLoading();
                    }
                    break;
                default:
                    break;
            }
            if (loadListener != null){
                // The external listener gets the page code first, then the result.
                loadListener.onProgress(getPosition());
                loadListener.onLoaded();
            }
        }

        @Override
        public void onError(Exception e) {
            lastLoadTime = System.currentTimeMillis();
            switch (getPosition()) {
                case 1:
                case 4:
                    // Full-screen loads, retry and first load, show the error on the state view.
                    loadingView.showError(networkError);
                    break;
                case 2:
                    refreshView.reset();
                    showRefreshFailedTip();
                    break;
                case 3:
                    // Page 3 is started only by loadMore, which returns early without a
                    // loadMoreView.
                    loadMoreView.showError(networkError);
                    break;
                default:
                    break;
            }
            // Set after the views are switched, so a following updateLoadState keeps the error
            // screen.
            networkFailed = true;
            if (loadListener != null){
                loadListener.onProgress(getPosition());
                loadListener.onError(e);
            }
        }

        @Override
        public void onAdLoadFinished() {
            // Resets the baseline so that items added by the ad load are not counted as new by the
            // next notifyDataChanged. Each visible AdvertStyle0ViewHolder then gets an
            // msg_update_advert message and its position is rebound.
            lastItemCount = adapter.getItemCount();
            int rvChildCount = recyclerView.getChildCount();
            for(int i = 0; i < rvChildCount; i++){
                View view = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if(holder instanceof AdvertStyle0ViewHolder){
                    Message message = Message.obtain();
                    message.what = R.id.msg_update_advert;
                    AdvertStyle0ViewHolder advertHolder = (AdvertStyle0ViewHolder) holder;
                    advertHolder.onMessage(message);
                    loadViewAdapter.notifyItemChanged(advertHolder.getAdapterPosition());
                }
            }
        }
    }

    public LoadViewAdapter getLoadViewAdapter() {
        return loadViewAdapter;
    }

    public RecyclerView.OnScrollListener getScrollListener(){
        return scrollListener;
    }

    /**
     * recyclerView, loadStateController and adapter must be set before build. Every other part has
     * a default or may stay null.
     */
    public static class Builder{

        private ViewGroup container;
        private PageLoader loadStateController;
        private RecyclerView.Adapter adapter;
        private StableIdResolver footerAdapter;
        private FooterStateView loadingView;
        private LoadingView loadMoreView;
        private RetryableView refreshView;
        private RecyclerView recyclerView;

        private boolean disableRefreshTip;
        private RecyclerView.OnScrollListener scrollListener;

        private boolean hasCustomLoadMore = false;


        public RefreshLoadController build(){
            if(container == null){
                // Without an explicit container, the RecyclerView's grandparent is used, so the
                // view needs two ancestors at build time.
                container = (ViewGroup) recyclerView.getParent().getParent();
            }

            if(loadingView == null){
                loadingView = new LoadingStateHelper();
            }
            // hasCustomLoadMore becomes true only for a non-null view, so passing null to
            // setLoadMoreView cannot remove the default LoadMoreFooter.
            if(loadMoreView == null && !hasCustomLoadMore){
                loadMoreView = new LoadMoreFooter();
            }

            return new RefreshLoadController(container, recyclerView, loadStateController, adapter, footerAdapter, loadingView, loadMoreView, refreshView, disableRefreshTip,scrollListener);
        }

        public void setContainer(ViewGroup container) {
            this.container = container;
        }

        public void setLoadStateController(PageLoader loadStateController) {
            this.loadStateController = loadStateController;
        }

        public void setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public void setLoadingView(FooterStateView loadingView) {
            this.loadingView = loadingView;
        }

        public void setLoadMoreView(LoadingView loadMoreView) {
            if(loadMoreView != null) {
                hasCustomLoadMore = true;
                this.loadMoreView = loadMoreView;
            }
        }

        public void setRefreshView(RetryableView refreshView) {
            this.refreshView = refreshView;
        }

        public void setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public void setDisableRefreshTip(boolean disableRefreshTip) {
            this.disableRefreshTip = disableRefreshTip;
        }

        public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
            this.scrollListener = scrollListener;
        }
    }

}
