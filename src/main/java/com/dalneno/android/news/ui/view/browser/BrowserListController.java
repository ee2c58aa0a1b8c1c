/*
 * Wires a RecyclerView, a PageLoader and a set of state views into one list screen that loads a
 * first page, pulls to refresh, loads more on scroll, and shows empty, error and loading states.
 * The caller's adapter is wrapped in a header/footer adapter that holds the load-more footer and a
 * short-lived refresh tip header. The loader reports back through the inner LoadCallback, which
 * updates the views and forwards progress to an optional listener. The integer passed to setPage
 * marks the kind of load: 1 for reload or the status view's retry, 2 for pull refresh, 3 for load
 * more and 4 for the initial load. The same codes choose the branches in the callback and in
 * notifyDataChanged, while previousItemCount and newItemCount, kept across loads, turn each result
 * into an insertion, a full redraw or a tip count.
 */
package com.dalneno.android.news.ui.view.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalneno.android.browser.adapter.GifStaggeredRecycleHeaderAndFooterAdapter;
import com.dalneno.android.browser.adapter.IBrowserAdapter;
import com.dalneno.android.browser.adapter.RecycleHeaderAndFooterAdapter;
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
import com.dalneno.android.news.ui.adapter.BaseNewsAdapter;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle0ViewHolder;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.ui.message.MessageHandler;

/**
 * 列表页面公共控制类 【封装列表页面的加载数据、绑定视图等公共操作】
 */
public final class BrowserListController {
    /**
     * Application context, used for the wrapping adapter, the footer frame, the toast, the tip
     * strings and the tip animation.
     */
    private Context appContext;
    private ViewGroup container;
    private RecycleHeaderAndFooterAdapter headerFooterAdapter;
    private LoadingView loadMoreView;
    private PageLoader loadController;
    private StableIdResolver dataSource;
    /**
     * Time of the last finished load, successful or not; loadData and a non-forced refresh ignore
     * calls made within 2000 ms of it, and the starting value 0 lets the first call through.
     */
    protected long lastLoadTime = 0L;
    private RecyclerView.Adapter contentAdapter;
    private RetryableView pullRefreshView;
    private ProgressLoadCallback statusListener;
    private FooterStateView statusView;
    private RecyclerView recyclerView;
    private TextView refreshTipText;
    private ViewGroup refreshCompleteView;
    /**
     * Content item count before the current load; notifyDataChanged subtracts it from the new
     * count and then moves it forward.
     */
    private int previousItemCount;
    /**
     * Set when a load or a network check fails and cleared on success; while set, updateStatus
     * does not replace the error view with the empty view.
     */
    private boolean loadFailed = false;
    private Runnable hideTipTask;
    private boolean disableRefreshTip;
    /**
     * Items added by the last notifyDataChanged, which may be zero or negative; it picks the
     * refresh tip text and the tip position after a pull refresh.
     */
    private int newItemCount = 0;
    /**
     * Single error object shown by the status and footer views for every failed load, whatever
     * exception the loader gave.
     */
    private ActionException networkError;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Tip string resources: the first is formatted with the number of new items, the second is
     * used when there are none.
     */
    @StringRes
    private int successTextRes;
    @StringRes
    private int emptyTextRes;

    /**
     * 构造函数
     *
     * @param container      root容器
     * @param recyclerView   列表控件
     * @param loadController 数据加载逻辑处理类
     * @param contentAdapter 列表数据适配器
     * @param dataSource     原生列表数据源,用于在执行删除/更新数据的时候,无需重新加载数据
     * @param pullRefreshView 下拉刷新视图
     * @param loadMoreView   加载更多视图
     * @param statusView     状态视图，包括 空白、加载中、加载失败、空数据
     */
    private BrowserListController(@NonNull ViewGroup container, @NonNull RecyclerView recyclerView,
                                  @NonNull PageLoader loadController, @NonNull RecyclerView.Adapter contentAdapter,
                                  @Nullable StableIdResolver dataSource, @NonNull FooterStateView statusView,
                                  @Nullable LoadingView loadMoreView, @Nullable RetryableView pullRefreshView,
                                  @NonNull boolean disableRefreshTip, RecyclerView.OnScrollListener scrollListener) {
        appContext = container.getContext().getApplicationContext();
        this.contentAdapter = contentAdapter;
        this.loadController = loadController;
        this.dataSource = dataSource;
        this.container = container;
        this.statusView = statusView;
        this.loadMoreView = loadMoreView;
        this.pullRefreshView = pullRefreshView;
        this.recyclerView = recyclerView;
        this.disableRefreshTip = disableRefreshTip;
        this.scrollListener = scrollListener;

        // Staggered grids get the Gif-capable wrapper, so the layout manager must already be set
        // on the RecyclerView before construction or the plain wrapper is chosen.
        if (this.recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            headerFooterAdapter = new GifStaggeredRecycleHeaderAndFooterAdapter(appContext, contentAdapter);

        } else {
            headerFooterAdapter = new RecycleHeaderAndFooterAdapter(appContext, contentAdapter);
        }

        // Defaults that setTipTexts can replace later, because the text is read only when a tip is
        // shown.
        setTipTexts(R.string.ptr_refresh_complete, R.string.ptr_refresh_empty);
        setupViews();
    }

    /**
     * Hooks up, in order, the status view, the pull listener, the footer, the scroll listener, the
     * wrapping adapter, the loader callback and the optional refresh tip.
     */
    private void setupViews() {
        //状态视图注册点击【刷新】按钮事件处理
        statusView.attach(container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });

        // 注册下拉刷新事件
        if (pullRefreshView != null) {
            // Each pull calls refresh(false), so a pull within 2000 ms of the last load only
            // resets the pull view.
            pullRefreshView.setOnRetryListener(new RetryableView.OnRetryListener() {
                @Override
                public void onRetry() {
                    DebugLog.d("browser-news", "super browser onRefresh");
                    refresh(false);
                }
            });
        }

        // 注册加载更多事件
        if (loadMoreView != null) {
            // The footer view lives in its own FrameLayout, tagged like the refresh tip header,
            // and that frame is what the wrapper holds as its footer.
            FrameLayout container = new FrameLayout(appContext);
            container.setTag("view_tag_no_decoration");
            loadMoreView.attach(container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            headerFooterAdapter.addFooter(container);
        }

        // 窗口滚动事件
        if (scrollListener == null) {
            scrollListener = new RecyclerViewOnScrollListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    BrowserListController.this.loadMore();
                }
            });
        }

        // RecyclerView gets the wrapper, not the content adapter, so its positions include any
        // header and footer.
        recyclerView.setAdapter(headerFooterAdapter);
        recyclerView.addOnScrollListener(getScrollListener());

        networkError = new ActionException(0, "net work is not work");
        // From here every load result reaches LoadCallback until release sets the callback to
        // null.
        loadController.setCallback(new LoadCallback());

        //ptr_refresh_complete控件（下拉刷新完成）
        if (!disableRefreshTip) {
            refreshCompleteView = (ViewGroup) View.inflate(recyclerView.getContext(), R.layout.view_refresh_complete, null);
            refreshCompleteView.setTag("view_tag_no_decoration");
            // Removes the tip header again, announcing the removal at position 0, where the show
            // methods insert it.
            hideTipTask = new Runnable() {
                @Override
                public void run() {
                    headerFooterAdapter.removeHeader(refreshCompleteView);
                    headerFooterAdapter.notifyItemRemoved(0);
                }
            };
            refreshTipText = (TextView) refreshCompleteView.findViewById(R.id.refresh_message_tip);
        }
    }

    /**
     * Initial load, page code 4, throttled by lastLoadTime. If items already exist it only updates
     * the status and footer and starts nothing. With no items and no network it shows an error and
     * sets loadFailed; otherwise it records the count as the baseline and starts the loader.
     */
    public void loadData() {
        if (2000L > System.currentTimeMillis() - lastLoadTime) {
            return;
        }

        if (contentAdapter.getItemCount() > 0) {
            updateStatus();
            statusView.showContent();
            if (loadMoreView != null && !loadController.hasMore()) {
                loadMoreView.hideLoading();
            }
            return;

        } else {
            if (!NetworkUtils.isNetworkAvailable()) {
                loadFailed = true;
                statusView.showError(new ActionException(0, "network is unable"));
                return;
            }
        }
        previousItemCount = contentAdapter.getItemCount();
        showLoading();
        loadController.setPage(4);
        loadController.start();
    }

    public void showLoading() {
        statusView.resetState();
    }

    public FooterStateView getStatusView() {
        return statusView;
    }

    /**
     * Page code 1, used by the status view's button and by reload; unlike loadData it has no
     * throttle, and with no network it does nothing at all.
     */
    private void loadFirstPage() {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        showLoading();
        loadController.setPage(1);
        loadController.start();
    }

    /**
     * 数据重新加载（对外使用的方法）
     */
    public void reload() {
        loadFirstPage();
    }

    /**
     * Pull refresh, page code 2. force skips the throttle: a call 1500 ms after the last load
     * returns early unless force is true. Both early exits reset the pull view so its indicator
     * stops; with no network a toast is also shown.
     */
    public void refresh(boolean force) {
        if (pullRefreshView == null) {
            return;
        }
        if (!force && 2000L > System.currentTimeMillis() - lastLoadTime) {
            pullRefreshView.reset();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            pullRefreshView.reset();
            ToastUtils.showShortToast(appContext, R.string.network_not_available);
            return;
        }
        // Scrolls to the top before showing the pull indicator and starting the loader.
        recyclerView.scrollToPosition(0);
        pullRefreshView.showRetry();
        loadController.setPage(2);
        loadController.start();

    }

    /**
     * Load more, page code 3, called by the footer click and by the default scroll listener. When
     * the loader has no more pages the footer is hidden instead.
     */
    public void loadMore() {
        if (loadMoreView == null) {
            return;
        }
        if (!loadController.hasMore()) {
            loadMoreView.hideLoading();
            return;
        }
        // No network marks the load failed and shows the error in the footer without calling the
        // loader.
        if (!NetworkUtils.isNetworkAvailable()) {
            loadFailed = true;
            loadMoreView.showError(new ActionException(0, "net work is not work"));
            return;
        }

        loadMoreView.showLoading();
        loadController.setPage(3);
        loadController.start();
    }

    /**
     * Removes the tip header and its pending hide task, empties the container and the layout
     * manager, releases the pull view and detaches the loader callback. Afterwards loadMore and
     * refresh return at once because their views are null.
     */
    public void release() {
        if (refreshTipText != null) {
            headerFooterAdapter.removeHeader(refreshCompleteView);
            headerFooterAdapter.notifyItemRemoved(0);
            refreshTipText.removeCallbacks(hideTipTask);
        }
        container.removeAllViews();
        recyclerView.getLayoutManager().removeAllViews();
        if (pullRefreshView != null) {
            pullRefreshView.release();
            pullRefreshView = null;
        }

        loadController.setCallback(null);
        loadMoreView = null;
        statusView = null;
    }

    // 更新状态
    public void updateStatus() {
        // Skipped while the loader is running; LoadCallback.onLoaded calls it after each
        // successful load.
        if (loadController.isRunning()) {
            return;
        }

        notifyDataChanged();

        // An empty list shows the empty view only if the last attempt did not fail, so an error
        // view stays up.
        if (contentAdapter.getItemCount() <= 0) {
            if (!loadFailed) {
                statusView.showEmpty();
            }

        } else {
            statusView.showContent();
        }
    }

    /**
     * Tells RecyclerView how the content changed since previousItemCount, then moves that
     * baseline. It first posts msg_browser_notify_data_changed to a hosting BaseActivity. Adapters
     * implementing IBrowserAdapter refresh themselves and return early, leaving the baseline
     * unchanged, and an unchanged count gets a full redraw.
     */
    private synchronized void notifyDataChanged() {
        int count = contentAdapter.getItemCount();
        newItemCount = count - previousItemCount;
        if (DebugLog.DEBUG) {
            DebugLog.printf("browser-news", hashCode() + ",当前数据量（%d）,上一次数据量（%d）,本次数据量（%d）", count, previousItemCount, newItemCount);
        }
        Context context = container.getContext();
        if (context != null && context instanceof BaseActivity) {
            Message msg = Message.obtain();
            msg.what = R.id.msg_browser_notify_data_changed;
            ((BaseActivity) context).dispatchMessage(msg);
        }

        if (contentAdapter instanceof IBrowserAdapter) {
            ((IBrowserAdapter) contentAdapter).refresh();
            return;
        }

        if (count == previousItemCount) {
            if (DebugLog.DEBUG) {
                DebugLog.e("browser-news", hashCode() + "notifyDataSetChanged");
            }
            headerFooterAdapter.notifyDataSetChanged();
            return;
        }

        // After a pull refresh (2) the list is redrawn and, if items were added, the inner
        // BaseNewsAdapter gets newItemCount as its tip position. After load more (3) only the
        // appended range is announced. Any other code clears the tip position with -1 and redraws
        // everything.
        switch (loadController.getPage()) {
            case 2:
                if (newItemCount > 0) {
                    if (DebugLog.DEBUG) {
                        DebugLog.printf("browser-news", hashCode() + ",头部插入数据(%d->%d)", 0, newItemCount);
                    }
                }

                RecyclerView.Adapter innerAdapter = headerFooterAdapter.getWrappedAdapter();
                if (newItemCount > 0 && innerAdapter instanceof BaseNewsAdapter) {
                    ((BaseNewsAdapter) innerAdapter).setTipPosition(newItemCount);
                }
                headerFooterAdapter.notifyDataSetChanged();
                break;

            case 3:
                if (DebugLog.DEBUG) {
                    DebugLog.printf("browser-news", hashCode() + ",尾部插入数据(%d->%d)", previousItemCount, count);
                }
                // Example: 20 items before and 30 after announces 10 items inserted from position
                // 20.
                headerFooterAdapter.notifyInsertedRange(previousItemCount, newItemCount);
                break;

            default:
                if (DebugLog.DEBUG) {
                    DebugLog.e("browser-news", hashCode() + " notifyDataSetChanged");
                }
                innerAdapter = headerFooterAdapter.getWrappedAdapter();
                if (innerAdapter instanceof BaseNewsAdapter) {
                    ((BaseNewsAdapter) innerAdapter).setTipPosition(-1);
                }
                headerFooterAdapter.notifyDataSetChanged();
                break;
        }
        // Baseline for the next load; onAdLoadFinished also resets it.
        previousItemCount = contentAdapter.getItemCount();
    }

    // 清除数据源
    public void clearDataSource() {
        if (dataSource == null) {
            return;
        }
        dataSource.reset();
    }

    /**
     * Finds the position by stable id in dataSource and does nothing for NO_POSITION. If the
     * content adapter then has no items the empty view is shown; otherwise the removal at that
     * position is announced on the wrapper.
     */
    public void removeItem(long id) {
        if (dataSource == null) {
            return;
        }
        int position = dataSource.getPositionForId(id);
        if (position != RecyclerView.NO_POSITION) {
            if (contentAdapter.getItemCount() <= 0) {
                statusView.showEmpty();
            } else {
                headerFooterAdapter.notifyItemRemoved(position);
            }
        }
    }

    /**
     * Only holders that are current children of the RecyclerView and implement MessageHandler get
     * the message.
     */
    public void dispatchMessage(Message msg) {
        int childCount = recyclerView.getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
            if (viewHolder instanceof MessageHandler) {
                ((MessageHandler) viewHolder).onMessage(msg);
            }
        }
    }

    /**
     * Animates the tip text, sets the success or empty text, inserts the header at position 0 and
     * schedules hideTipTask after 2000 ms.
     */
    private void showRefreshCompleteTip() {
        if (refreshTipText == null || refreshCompleteView == null) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.reflash_tips_show);
        refreshTipText.startAnimation(animation); // show with Animation
        refreshTipText.setText(getTipText());
        refreshTipText.postDelayed(hideTipTask, 2000);
        headerFooterAdapter.addHeader(refreshCompleteView);
        headerFooterAdapter.notifyItemInserted(0);
    }

    @SuppressLint("StringFormatInvalid")
    private String getTipText() {
        return newItemCount > 0 ? appContext.getResources()
                .getString(successTextRes, newItemCount) : appContext.getResources().getString(emptyTextRes);
    }

    public void setTipTexts(@StringRes int successTextRes, @StringRes int emptyTextRes) {
        this.successTextRes = successTextRes;
        this.emptyTextRes = emptyTextRes;
    }

    /**
     * Same header as the success tip, with the failure text and no animation, also hidden after
     * 2000 ms.
     */
    private void showRefreshFailedTip() {
        if (refreshTipText == null || refreshCompleteView == null) {
            return;
        }
        refreshTipText.setText(R.string.ptr_refresh_failed);
        refreshTipText.postDelayed(hideTipTask, 2000);
        headerFooterAdapter.addHeader(refreshCompleteView);
        headerFooterAdapter.notifyItemInserted(0);
    }

    /**
     * Loader callback whose getPosition() is compared with the same codes given to setPage.
     */
    private class LoadCallback extends SimpleAdDataListener {
        @Override
        public void onLoaded() {
            // Stamped before the views change, so the throttle in loadData and refresh counts from
            // now.
            lastLoadTime = System.currentTimeMillis();
            loadFailed = false;
            updateStatus();
            // A pull refresh stops the indicator and shows the count tip; load more and the
            // initial load hide the footer once there are no more pages.
            switch (getPosition()) {
                case 2:
                    if (pullRefreshView != null) {
                        pullRefreshView.reset();
                    }
                    showRefreshCompleteTip();
                    break;

                case 3:
                case 4:
                    if (loadMoreView != null && !loadController.hasMore()) {
                        loadMoreView.hideLoading();
                    }
                    break;

                default:
                    break;
            }

            // The listener gets the code through onProgress first, then onLoaded.
            if (statusListener != null) {
                statusListener.onProgress(getPosition());
                statusListener.onLoaded();
            }
        }

        @Override
        public void onError(Exception exception) {
            // Failures are stamped too, so a failed load throttles the next loadData or refresh
            // just like a successful one.
            lastLoadTime = System.currentTimeMillis();
            // Initial and code 1 loads show the error in the status view, a pull refresh shows the
            // failed tip, and load more shows it in the footer.
            switch (getPosition()) {
                case 1:
                case 4:
                    statusView.showError(networkError);
                    break;

                case 2:
                    if (pullRefreshView != null) {
                        pullRefreshView.reset();
                    }
                    showRefreshFailedTip();
                    break;

                case 3:
                    loadMoreView.showError(networkError);
                    break;

                default:
                    break;
            }

            // Set after the views change, so a later updateStatus keeps the error instead of
            // showing the empty view.
            loadFailed = true;
            if (statusListener != null) {
                statusListener.onProgress(getPosition());
                statusListener.onError(exception);
            }
        }

        @Override
        public void onAdLoadFinished() {
            // The next notifyDataChanged counts new items from this value, so items present now
            // are not reported as new.
            previousItemCount = contentAdapter.getItemCount();
            int childCount = recyclerView.getChildCount();
            View child;
            for (int i = 0; i < childCount; i++) {
                child = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                // Each visible style-0 advert holder gets msg_update_advert and its row is redrawn
                // at its adapter position.
                if (viewHolder instanceof AdvertStyle0ViewHolder) {
                    Message msg = Message.obtain();
                    msg.what = R.id.msg_update_advert;
                    ((AdvertStyle0ViewHolder) viewHolder).onMessage(msg);
                    headerFooterAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                }
            }
        }
    }

    /**
     * 设置进度监听回调
     * @param statusListener    进度监听回调
     */
    public void setStatusListener(ProgressLoadCallback statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * 列表控件适配器
     */
    public RecycleHeaderAndFooterAdapter getAdapter() {
        return headerFooterAdapter;
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * recyclerView, loadController and contentAdapter have no defaults; the other parts are filled
     * in by build.
     */
    public static class ListControllerBuilder {
        private ViewGroup container;
        private PageLoader loadController;
        private RecyclerView.Adapter contentAdapter;
        private StableIdResolver dataSource;
        private FooterStateView statusView;
        private LoadingView loadMoreView;
        private boolean loadMoreViewSet = false;
        private RetryableView pullRefreshView;
        private RecyclerView recyclerView;
        private boolean disableRefreshTip;
        private RecyclerView.OnScrollListener scrollListener;

        /**
         * A missing container defaults to the RecyclerView's grandparent, so the RecyclerView must
         * be set and nested two levels deep. The status view defaults to LoadingStateHelper and
         * the footer to LoadMoreFooter.
         */
        public BrowserListController build() {
            if (null == container) {
                container = (ViewGroup) recyclerView.getParent().getParent();
            }

            if (null == statusView) {
                statusView = new LoadingStateHelper();
            }

            if (null == loadMoreView && !loadMoreViewSet) {
                loadMoreView = new LoadMoreFooter();
            }

            return new BrowserListController(container, recyclerView, loadController, contentAdapter,
                    dataSource, statusView, loadMoreView, pullRefreshView, disableRefreshTip, scrollListener);
        }

        public void setContainer(ViewGroup container) {
            this.container = container;
        }

        public void setLoadController(PageLoader loadController) {
            this.loadController = loadController;
        }

        public void setContentAdapter(RecyclerView.Adapter contentAdapter) {
            this.contentAdapter = contentAdapter;
        }

        public void setDataSource(StableIdResolver dataSource) {
            this.dataSource = dataSource;
        }

        public void setStatusView(FooterStateView statusView) {
            this.statusView = statusView;
        }

        /**
         * Passing null leaves loadMoreViewSet false, so build still supplies the default footer.
         */
        public void setLoadMoreView(LoadingView loadMoreView) {
            if (loadMoreView != null) {
                loadMoreViewSet = true;
                this.loadMoreView = loadMoreView;
            }
        }

        public void setPullRefreshView(RetryableView pullRefreshView) {
            this.pullRefreshView = pullRefreshView;
        }

        public void setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * When true, the refresh tip header and its hide task are never created.
         */
        public void setDisableRefreshTip(boolean disableRefreshTip) {
            this.disableRefreshTip = disableRefreshTip;
        }

        /**
         * A listener given here replaces the default, so scrolling calls loadMore only if this
         * listener does so itself.
         */
        public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
            this.scrollListener = scrollListener;
        }
    }
}
