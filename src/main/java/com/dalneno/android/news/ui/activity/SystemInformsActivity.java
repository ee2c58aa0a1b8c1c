/*
 * Shows the system notice list in a RecyclerView with pull-to-refresh and paging. onCreate binds
 * the toolbar and calls setupRecyclerView. That method builds a BrowserListController from the
 * looked-up views, a loader task and an adapter, then starts the first load. The loader and the
 * adapter share one cache and one task mark. onDestroy releases the controller.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.R;
import com.dalneno.android.news.manager.SystemInformsCache;
import com.dalneno.android.news.task.mark.FetchSystemInformsListTaskMark;
import com.dalneno.android.news.ui.adapter.SystemInformsListAdapter;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.task.SystemInformListTask;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.LoadMoreFooter;
import com.dalneno.android.news.ui.view.browser.LoadingStateHelper;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshView;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

/**
 * System notices of the personal centre. Loading the first page moves the read watermark to the
 * newest notice, so the unread red dot is cleared on entry.
 */
public class SystemInformsActivity extends SwipeBackLayoutBase {

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    private BrowserListController browser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The generic channel news list layout is reused; it supplies the ptr layout, recycler
        // view and frame container looked up in setupRecyclerView.
        setContentView(R.layout.activity_channel_news_list);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.system_informs_title);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        PtrNewsFrameLayout ptrFrameLayout = (PtrNewsFrameLayout) findViewById(R.id.ptr_classic_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size, so
        // it can skip a full relayout on each update.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        FrameLayout container = (FrameLayout) findViewById(R.id.frame_layout);

        // The loader and the adapter get the same cache and mark. The adapter therefore reads the
        // entries the loader stores and sees the status of the same task.
        SystemInformsCache cache = app.getSystemInformsCache();
        FetchSystemInformsListTaskMark mark = app.getNewsTaskPool().fetchSystemInformsListMark();
        SystemInformListTask loader = new SystemInformListTask(app, cache, mark);
        SystemInformsListAdapter adapter = new SystemInformsListAdapter(this, cache, mark);

        // The builder combines the container, list, status view, loader, adapter, pull-refresh
        // header and load-more footer into one controller that coordinates loading and display.
        BrowserListController.ListControllerBuilder builder = new BrowserListController.ListControllerBuilder();
        builder.setContainer(container);
        builder.setRecyclerView(recyclerView);
        builder.setStatusView(new LoadingStateHelper());
        builder.setLoadController(loader);
        builder.setContentAdapter(adapter);
        builder.setPullRefreshView(new PtrRefreshView(ptrFrameLayout));
        builder.setLoadMoreView(new LoadMoreFooter());
        browser = builder.build();
        // The first load starts right after build, so it runs once per onCreate.
        browser.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers an onDestroy that runs when setupRecyclerView never assigned browser.
        if (browser != null) {
            browser.release();
        }
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }
}
