/*
 * Base for activities that show a pull-to-refresh, load-more news list under a toolbar title.
 * onCreate sets the shared layout and binds the views. A subclass then calls setupRecyclerView
 * once with its loader and adapter, which builds a BrowserListController and starts the first
 * load. Whenever the list refreshes, resets its footer, loses an item, pauses or is destroyed, the
 * activity sends a player-stop message through app.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.browser.loader.PageLoader;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.BaseNewsAdapter;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.listener.AutoPlayInRecyclerView;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.LoadMoreFooter;
import com.dalneno.android.news.ui.view.browser.LoadingStateHelper;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshView;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

/**
 * A news list under a title (tag articles, topic news): the subclass reads its intent and hands
 * the loader and the adapter to setupRecyclerView.
 */
public abstract class NewsListActivityBase extends SwipeBackLayoutBase {

    /**
     * Filled by the generated ViewBinder during ButterKnife.bind.
     */
    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    /**
     * Both stay null until setupRecyclerView runs, which is why the lifecycle methods check them.
     */
    private BrowserListController browser;
    private BaseNewsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_news_list);
        ButterKnife.bind(this);
    }

    /**
     * Must run after onCreate, because it finds views in the content view set there. A second call
     * would add another divider and scroll listener to the same RecyclerView.
     */
    protected void setupRecyclerView(PageLoader loader, BaseNewsAdapter adapter) {
        PtrNewsFrameLayout ptrFrameLayout = (PtrNewsFrameLayout) findViewById(R.id.ptr_classic_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new AutoPlayInRecyclerView());
        FrameLayout container = (FrameLayout) findViewById(R.id.frame_layout);
        this.adapter = adapter;

        BrowserListController.ListControllerBuilder builder = new BrowserListController.ListControllerBuilder();
        builder.setContainer(container);
        builder.setRecyclerView(recyclerView);
        builder.setStatusView(new LoadingStateHelper());
        builder.setLoadController(loader);
        builder.setContentAdapter(adapter);
        builder.setPullRefreshView(new PtrRefreshView(ptrFrameLayout) {
            @Override
            public void onRefresh() {
                // The base refresh behaviour runs first, then the stop.
                super.onRefresh();
                stopPlayer();
            }
        });
        builder.setLoadMoreView(new LoadMoreFooter() {
            @Override
            public void resetState() {
                stopPlayer();
            }
        });
        browser = builder.build();
        // Starts the first page load right away.
        browser.loadData();
    }

    private void stopPlayer() {
        // The stop is only a message id sent through app; this class holds no player.
        app.sendMessage(R.id.msg_player_action_stop);
    }

    @Override
    protected void afterResume() {
        super.afterResume();
        if (adapter != null) {
            // The adapter is told the list is visible again; afterPause tells it the opposite.
            adapter.onVisibilityChanged(true);
        }
    }

    @Override
    protected void afterPause() {
        super.afterPause();
        if (adapter != null) {
            adapter.onVisibilityChanged(false);
        }
        // After the adapter hears it is hidden, playback is stopped as well.
        stopPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (browser != null) {
            // Runs after super.onDestroy; browser is null if setupRecyclerView never ran.
            browser.release();
        }
        stopPlayer();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (msg.what == R.id.msg_news_delete_dislike_item && browser != null) {
            // msg.obj must be a Long holding the item id. The cast unboxes it, so a null throws
            // NullPointerException and any other type throws ClassCastException.
            browser.removeItem((long) msg.obj);
            stopPlayer();
        }
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the back-button path through closeActivity, after
        // super.finish.
        leaveBusinessFlow();
    }
}
