/*
 * Lists the user's followed news sources under a header that opens source categories or the follow
 * editor. initBrowser builds a BrowserListController from a FollowedSourceByAuthTask and a
 * SubscribeSourceListAdapter that share one followed-source mark, attaches the header and starts
 * loading. When a load finishes, msg_news_subscribe_source_update is handled here and sent to the
 * application, so other pages refresh their sources. Source-change messages only set
 * refreshPending; onResume and becoming visible consume it to rebuild the list, and otherwise just
 * load data. Nothing loads while the app key is empty, and a visible page retries every 150 ms
 * through a delayed message.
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

import com.dalneno.android.browser.loader.ProgressLoadCallback;
import com.dalneno.android.browser.adapter.RecycleHeaderAndFooterAdapter;
import com.dalneno.android.browser.view.LoadingView;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.task.FollowedSourceByAuthTask;
import com.dalneno.android.news.ui.adapter.SubscribeSourceListAdapter;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.ui.view.browser.CustomLoadingView;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.fragments.BackHandleFragment;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 我的订阅-媒体页面
 */
public class SubscribeMediaFragment extends BackHandleFragment<NewsApplication> {


    private RecyclerView recyclerView;
    private CustomLoadingView emptyView;
    private BaseBrowserAdapter adapter;
    private BrowserListController browserHelper;
    private View headerView;
    /**
     * Followed-source mark for this app name, shared by the load task and the adapter built in the
     * same initBrowser call.
     */
    private ATaskMark taskMark;
    /**
     * Set by source-change messages and read with getAndSet(false), so several changes before the
     * next resume or show cause a single rebuild.
     */
    private AtomicBoolean refreshPending = new AtomicBoolean();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = View.inflate(context, R.layout.fragment_subscribe_media, null);
        ButterKnife.bind(this, contentView);
        initRecycler(contentView);
        return contentView;
    }

    private void initRecycler(View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        //设置隔一行，其他固定大小
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        emptyView = new CustomLoadingView(context, R.layout.view_occupied_empty);
        initBrowser(contentView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (browserHelper != null)
            browserHelper.release();
    }

    /**
     * Each call creates a new builder, header, mark, task, adapter and controller, replacing the
     * fields; reloadContent uses this to rebuild everything.
     */
    private void initBrowser(View contentView) {
        BrowserListController.ListControllerBuilder builder = new BrowserListController.ListControllerBuilder();
        NewsSourceCache newsSourceCache = app.getContentModule().getNewsSourceCache();
        headerView = LayoutInflater.from(context).inflate(R.layout.view_subscribe_source_list_head, recyclerView, false);
        taskMark = app.getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(app.getAppName());
        FollowedSourceByAuthTask headerTask = new FollowedSourceByAuthTask(app, newsSourceCache, taskMark);
        adapter = new SubscribeSourceListAdapter(context, newsSourceCache, taskMark);

        // No load-more footer, so the list is not paged.
        builder.setLoadMoreView((LoadingView) null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openSourceCategories();
            }
        });
        headerView.findViewById(R.id.tv_source_list_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openFollowingNewsSources();
            }
        });
        builder.setStatusView(emptyView);
        builder.setLoadController(headerTask);
        builder.setContentAdapter(adapter);
        builder.setRecyclerView(recyclerView);
        builder.setContainer((ViewGroup) contentView);

        browserHelper = builder.build();
        // After a load, the message is handled here first, which updates the status and, by
        // fall-through, sets refreshPending. The same Message is then sent to the application.
        browserHelper.setStatusListener(new ProgressLoadCallback() {
            @Override
            public void onLoaded() {
                Message msg = Message.obtain();
                msg.what = R.id.msg_news_subscribe_source_update;
                handleMessage(msg);
                app.sendMessage(msg);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(Exception e) {

            }
        });

        // The header is attached only when the RecyclerView's current adapter is a
        // RecycleHeaderAndFooterAdapter.
        if(recyclerView.getAdapter() instanceof RecycleHeaderAndFooterAdapter)
            ((RecycleHeaderAndFooterAdapter)recyclerView.getAdapter()).addHeader(headerView);
        browserHelper.loadData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // browserHelper is assumed to be built by this point; a pending refresh rebuilds the list,
        // otherwise data is loaded again.
        if (isSessionInvalid()) {
            return;
        }
        //更新状态，检查数据是否需要刷新
        if (refreshPending.getAndSet(false)) {
            reloadContent();
        } else {
            browserHelper.loadData();
        }
    }

    /**
     * The session counts as invalid while the application's app key is empty.
     */
    private boolean isSessionInvalid() {
        if (StringUtils.isEmpty(app.getAppKey())) {
            return true;
        }
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        refreshIfVisible(visible);
    }

    /**
     * On an invalid session, the status view is reset and msg_session_id_error_to_delay is posted
     * after 150 ms. handleMessage calls back here with true, so the check repeats while the key
     * stays empty.
     */
    private void refreshIfVisible(boolean visible) {
        if (visible && browserHelper != null) {
            if (isSessionInvalid()) {
                if (browserHelper != null && browserHelper.getStatusView() != null) {
                    browserHelper.getStatusView().resetState();
                }
                Message msg = Message.obtain();
                msg.what = R.id.msg_session_id_error_to_delay;
                sendMessageDelayed(msg, 150L);
                return;
            }
            //更新状态，检查数据是否需要刷新
            if (refreshPending.getAndSet(false)) {
                reloadContent();
            } else {
                if (browserHelper != null) {
                    if (browserHelper.getStatusView() != null) {
                        browserHelper.loadData();
                    } else {
                        reloadContent();
                    }
                }
            }
        }
    }

    /**
     * Resets the empty view, then rebuilds only if the fragment still has a view.
     */
    private void reloadContent() {
        if (emptyView != null) {
            emptyView.resetState();
        }
        if (getView() != null) {
            initBrowser(getView());
        }
    }


    /**
     * 置顶
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (DebugLog.DEBUG) {
                DebugLog.d("MainFragment", "收到执行置顶任务 --  " + getClass().getSimpleName());
            }
        }
    }

    public void stopBrowser() {
        if (browserHelper != null)
            browserHelper.updateStatus();
    }

    @Override
    public void handleMessage(Message msg) {
        // Most cases only set refreshPending. Confirm-succeed also loads at once, and
        // source-update first updates the controller status, then falls through to set the flag.
        switch (msg.what) {
            case R.id.msg_news_check_source_status:
                refreshPending.set(true);
                break;
            case R.id.msg_follow_tab_recommend_source_confirm_succeed:
                refreshPending.set(true);
                if (browserHelper != null)
                    browserHelper.loadData();
                break;
            case R.id.msg_news_subscribe_source_update:
                stopBrowser();
            case R.id.msg_news_detail_change_news_source:
                refreshPending.set(true);
                break;
            case R.id.msg_news_refresh_and_go_top_subscribe:
                scrollToTop();
                break;
            case R.id.msg_session_id_error_to_delay:
                // The retry assumes the page is still visible and sets arg1 to
                // msg_mob_message_end.
                refreshIfVisible(true);
                msg.arg1 = R.id.msg_mob_message_end;
                break;
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Back presses are not consumed.
        return false;
    }
}
