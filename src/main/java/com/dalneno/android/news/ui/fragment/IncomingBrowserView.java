/*
 * Builds a vertical, pull-to-refresh list that shows records of a name, a time and an amount of
 * money. It inflates a browser layout and gives one shared item cache and fetch task mark to both
 * an adapter, which creates rows, and a loader, which runs the fetch. It then hands them, with the
 * RecyclerView, a status view and a load-more footer, to a BrowserListController and starts
 * loading at once. Each row formats the record's timestamp and builds a money span with a unit
 * suffix.
 */
package com.dalneno.android.news.ui.fragment;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.browser.loader.PageLoader;
import com.dalneno.android.browser.view.FooterStateView;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.IncomingItem;
import com.dalneno.android.news.manager.IncomingItemCache;
import com.dalneno.android.news.task.mark.FetchIncomingListTaskMark;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.android.news.ui.util.NewsTextSpans;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.ImageStatusViewHelper;
import com.dalneno.android.news.ui.view.browser.LoadMoreFooter;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshView;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IncomingBrowserView extends CommonInfoView<NewsApplication> {
    private RecyclerView recyclerView;
    private FooterStateView browserHelper;
    private BrowserListController browserPresenter;

    /**
     * This two-argument constructor is the one layout inflation calls, so the list is built and
     * loading as soon as the view is inflated.
     */
    public IncomingBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBrowser();
    }

    public void initBrowser() {
        addView(View.inflate(getContext(), R.layout.view_comment_browser, null), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        IncomingItemCache incomingList = app.getIncomingItemCache();
        FetchIncomingListTaskMark taskMark = app.getNewsTaskPool().fetchIncomingListMark();
        // The adapter and the loader share the cache and task mark, so items the loader fetches go
        // into the cache the adapter reads from.
        IncomingAdapter adapter = new IncomingAdapter(app, incomingList, taskMark);
        IncomingLoader dataSource = new IncomingLoader(app, incomingList, taskMark);
        // The cache is reset against the mark before setUpBrowser runs, because setUpBrowser ends
        // by calling loadData().
        incomingList.reset(taskMark);
        setUpBrowser(true, true, adapter, dataSource);
    }

    /**
     * enableNestedScroll also decides whether a load-more footer is added, and enableRefresh only
     * has an effect when the layout contains the pull-to-refresh frame; initBrowser passes true
     * for both.
     */
    private void setUpBrowser(boolean enableNestedScroll, boolean enableRefresh, BaseBrowserAdapter contentAdapter, PageLoader dataSource) {
        // This lookup needs the layout added in initBrowser() to be in place first.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        browserHelper = new ImageStatusViewHelper();
        recyclerView.addItemDecoration(new DividerItemDecoration(app, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(enableNestedScroll);

        BrowserListController.ListControllerBuilder builder = new BrowserListController.ListControllerBuilder();
        builder.setContentAdapter(contentAdapter);
        builder.setLoadController(dataSource);
        builder.setRecyclerView(recyclerView);
        builder.setContainer((ViewGroup) findViewById(R.id.browser_container));
        builder.setStatusView(browserHelper);
        builder.setDisableRefreshTip(true);

        // Without nested scrolling no load-more footer is attached, so paging past the first load
        // would depend on the controller alone.
        if (enableNestedScroll) {
            builder.setLoadMoreView(new LoadMoreFooter());
        }

        PtrNewsFrameLayout ptr = (PtrNewsFrameLayout) findViewById(R.id.ptr_classic_layout);
        // A null result means the layout has no pull-to-refresh frame, and the builder then gets
        // no pull-refresh view.
        if (ptr != null) {
            ptr.setEnabled(enableRefresh);
            builder.setPullRefreshView(new PtrRefreshView(ptr));
        }
        // The shared mark is reinitialised before build() and loadData(), so the first load runs
        // against a freshly reinitialised mark.
        contentAdapter.getTaskMark().reinitTaskMark();
        browserPresenter = builder.build();
        browserPresenter.loadData();
        // This reinitialises a different mark from the pool, not the one handed to the adapter and
        // loader.
        app.getNewsTaskPool().fetchMyIncomingMark().reinitTaskMark();
    }

    /**
     * Only creates row holders; filling them is done through IncomingViewHolder.bindData.
     */
    private class IncomingAdapter extends BaseBrowserAdapter {
        public IncomingAdapter(Context context, ItemCache cacheStrategy, ATaskMark taskMark) {
            super(context, cacheStrategy, taskMark);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null root, the row layout's own layout_* attributes are not applied against
            // the parent.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_incoming, null, false);
            return new IncomingViewHolder(view);
        }
    }

    public class IncomingViewHolder extends BaseViewHolder<NewsApplication> {
        /**
         * ButterKnife needs these fields to be non-private so the binder in this package can
         * assign them.
         */
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.money)
        TextView money;

        public IncomingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(Object data) {
            // The cast requires every bound item to be an IncomingItem; anything else throws
            // ClassCastException.
            IncomingItem incomingItem = (IncomingItem) data;
            // getOccurrence() is treated as milliseconds since the epoch and is printed in the
            // default time zone, so 0 shows as "1970-01-01 00:00" under UTC.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String timeStr = format.format(new Date(incomingItem.getOccurrence()));
            Spannable spannable = NewsTextSpans.buildMoneySpanWithSuffix(IncomingBrowserView.this.app,
                    R.string.incoming_item_money, incomingItem.getMoney(), incomingItem.getUnitName());
            money.setText(spannable);
            time.setText(timeStr);
            name.setText(incomingItem.getName());
        }
    }

    private class IncomingLoader extends BaseBrowserPresenter<IncomingItem> {
        public IncomingLoader(NewsApplication app, ItemCache<IncomingItem> cacheStrategy, ATaskMark taskMark) {
            super(app, cacheStrategy, taskMark);
        }

        @Override
        protected void executeTask(TaskResultReceiver receiver, ATaskMark taskMark) {
            // The loader passes itself as the result receiver rather than the given receiver, and
            // the cast requires the mark to be an APageTaskMark.
            application.getNewsTaskManager().fetchIncomingList(this, (APageTaskMark) taskMark);
        }
    }

}
