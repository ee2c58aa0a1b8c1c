/*
 * Recommends news sources in a three-column grid, starts hidden, and lets the user follow the
 * selected sources in one batch. init inflates the layout and sets up the RecyclerView, then
 * setupList gets the country-specific task mark, builds a BrowserListController from a
 * RecommendSourceListTask, the adapter and a loading view, and starts loading. The NewsSourceCache
 * is the shared state: its item list for the task mark decides whether the bottom confirm bar
 * shows, and its count and source ids drive the number shown and the batch subscription. Events
 * show or hide the view, messages refresh the count or rebuild the list after login, and the
 * submit result comes back through receiveResult.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.browser.adapter.RecycleHeaderAndFooterAdapter;
import com.dalneno.android.browser.loader.ProgressLoadCallback;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.android.contentsdk.task.mark.GetSourceForRecommendListTaskMark;
import com.dalneno.android.contentsdk.task.mark.SubmitSourceSubscribeBatchByAuthTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.FollowSourceRecommendAdapter;
import com.dalneno.android.news.ui.task.RecommendSourceListTask;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.CustomLoadingView;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.util.ArrayList;

public class FollowSourceRecommendView extends CommonInfoView<NewsApplication> implements TaskResultReceiver {

    @Bind(R.id.rl_recommend_occupied)
    RelativeLayout rlRecommendView;
    @Bind(R.id.recommend_recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.btn_recommend_confirm)
    Button btnConfirm;
    @Bind(R.id.recommend_confirm_num)
    TextView tvConfirmNum;
    @Bind(R.id.fl_bottom_view)
    FrameLayout flBottomConfirmView;

    /**
     * Task mark for the recommended-source list of the current country; getTaskMark obtains it
     * again after a login.
     */
    private GetSourceForRecommendListTaskMark sourceTaskMark;
    private FollowSourceRecommendAdapter adapter;
    /**
     * Built in setupList; code that can run before that, such as the span lookup, checks it for
     * null.
     */
    private BrowserListController pageController;
    private View rootView;
    private NewsSourceCache sourceCache;

    public FollowSourceRecommendView(Context context) {
        this(context, null);
    }

    public FollowSourceRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowSourceRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Starts GONE; only the show event in onEvent makes it visible.
        setVisibility(GONE);

        rootView = LayoutInflater.from(context).inflate(R.layout
                .view_follow_source_recommend, this);
        ButterKnife.bind(this, rootView);

        int space = getResources().getDimensionPixelOffset(R.dimen
                .follow_tab_recommend_item_space);
        SpaceItemDecoration decoration = new SpaceItemDecoration
                (app, space);
        decoration.setLayoutMode(3);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(createLayoutManager());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip a full relayout on them.
        mRecyclerView.setHasFixedSize(true);

        setupList(rootView);
    }

    private void setupList(View rootView) {
        sourceCache = app.getContentModule().getNewsSourceCache();
        // Must run before the data source and adapter are built, since both take sourceTaskMark.
        getTaskMark();
        final RecommendSourceListTask dataSource = new RecommendSourceListTask(app, sourceCache, sourceTaskMark);

        adapter = new FollowSourceRecommendAdapter(app, sourceCache, sourceTaskMark);
        // Runs before loading, so the bar first reflects whatever the cache already holds for this
        // task mark; RecommendCallback.onLoaded refreshes it again.
        refreshConfirmBar();
        FrameLayout container = (FrameLayout) rootView.findViewById(R.id.frame_layout);
        final CustomLoadingView statusView = new CustomLoadingView(app, R.layout.view_occupied_empty);
        final BrowserListController.ListControllerBuilder builder = new BrowserListController
                .ListControllerBuilder();
        builder.setContainer(container);
        builder.setRecyclerView(mRecyclerView);
        builder.setStatusView(statusView);
        builder.setLoadController(dataSource);
        builder.setContentAdapter(adapter);
        pageController = builder.build();
        pageController.setStatusListener(new RecommendCallback());

        View footView = inflate(app, R.layout
                .view_follow_source_recommend_occupied_foot, null);
        // The footer fills a whole row through the span lookup in createLayoutManager.
        pageController.getAdapter().addFooter(footView);
        // setupList can run again after login, and then builds a new data source, adapter and
        // controller for the new task mark.
        pageController.loadData();
    }

    private void getTaskMark() {
        CountryInfo currentCountry = app.getContentModule()
                .getNewsContentSharedPrefManager().getCurrentCountry();
        // The mark is obtained from the pool by app name and by the country stored in shared
        // preferences at call time.
        sourceTaskMark = app.getContentModule().getNewsTaskMarkPool()
                .obtainGetSourceForRecommendListTaskMark(app.getAppName(),
                        currentCountry);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {

        GridLayoutManager lm = new GridLayoutManager(app, 3);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Before setupList has built the controller, or for any view type other than 2,
                // each cell takes one of the three spans.
                if (pageController != null && pageController.getAdapter() != null && pageController.getAdapter() instanceof RecycleHeaderAndFooterAdapter) {
                    RecycleHeaderAndFooterAdapter adapter = pageController.getAdapter();
                    // 尾部视图占满一行
                    if (adapter.getItemViewType(position) == 2) {
                        return 3;
                    }
                }
                return 1;
            }
        });

        return lm;
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    /**
     * Shows the bar and updates the count when the cache holds at least one source for the task
     * mark, and hides it for an empty list; with no task mark nothing changes.
     */
    private void refreshConfirmBar() {
        if (sourceTaskMark != null) {
            ArrayList<NewsSource> list = app.getContentModule()
                    .getNewsSourceCache().getItemList(sourceTaskMark);
            if (list.size() > 0) {
                if (flBottomConfirmView.getVisibility() != VISIBLE) {
                    flBottomConfirmView.setVisibility(VISIBLE);
                }
                refreshConfirmNum();
            } else {
                flBottomConfirmView.setVisibility(GONE);
            }
        }
    }

    class RecommendCallback implements ProgressLoadCallback {

        @Override
        public void onProgress(int value) {

        }

        @Override
        public void onError(Exception e) {
            // A load error hides the confirm bar; progress updates are ignored.
            flBottomConfirmView.setVisibility(GONE);
        }

        @Override
        public void onLoaded() {
            refreshConfirmBar();
        }
    }

    /**
     * Uses the cache-wide getCount rather than the list size: 4 shows "4" in the highlight color
     * with the button enabled, 0 shows a gray "0" with the button disabled.
     */
    private void refreshConfirmNum() {
        int count = app.getContentModule().getNewsSourceCache().getCount();
        if (count > 0) {
            tvConfirmNum.setText(String.valueOf(count));
            tvConfirmNum.setTextColor(ContextCompat.getColor(app
                    , R.color.color_follow_tab_recommend_confirm_num));
            btnConfirm.setEnabled(true);
        } else {
            tvConfirmNum.setText("0");
            tvConfirmNum.setTextColor(ContextCompat.getColor(app, R.color.common_gray));
            btnConfirm.setEnabled(false);
        }
    }

    @OnClick(R.id.fl_bottom_view)
    void recommendConfirm() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showLongToast(app, R.string.network_not_available);
            return;
        }
        long[] sourceIds = app.getContentModule().getNewsSourceCache().getSourceIds();
        // Submits only when the cache has source ids and the shown count is not "0"; the result
        // arrives in receiveResult because this view is passed as the receiver.
        if (sourceIds.length != 0 && !tvConfirmNum.getText().toString().equals("0")) {
            btnConfirm.setEnabled(true);
            SubmitSourceSubscribeBatchByAuthTaskMark subbatch = app.getContentModule()
                    .getNewsTaskMarkPool().submitSourceSubscribeBatchByAuth(app.getAppName(),
                            sourceIds);
            app.getContentModule().getNewsServiceWrapper().submitSourcesSubscribeBatchByAuth(this, subbatch,
                    sourceIds);
        } else {
            btnConfirm.setEnabled(false);
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // After login, a non-empty cached list for the new task mark goes through
            // replaceSources and the existing controller is refreshed; otherwise, or with no
            // cache, the whole list is rebuilt through setupList.
            case R.id.auth_msg_login_success:
                if (sourceCache != null) {
                    getTaskMark();
                    ArrayList<NewsSource> localSources = sourceCache.getItemList(sourceTaskMark);
                    if (localSources != null && !localSources.isEmpty()) {
                        sourceCache.replaceSources(localSources);
                        if (pageController != null) {
                            pageController.updateStatus();
                            refreshConfirmNum();
                        }
                    } else {
                        if (rootView != null) {
                            setupList(rootView);
                        }
                    }
                } else {
                    if (rootView != null) {
                        setupList(rootView);
                    }
                }
                break;
            case R.id.msg_follow_tab_recommend_source_selete_change:
                refreshConfirmNum();
                msg.arg1 = R.id.msg_mob_message_end;
                break;
        }
    }

    @Override
    public void onEvent(int eventType) {
        super.onEvent(eventType);
        switch (eventType) {
            case R.id.msg_follow_tab_recommend_source_view_show:
                showView();
                break;
            case R.id.msg_follow_tab_recommend_source_view_hide:
                hideView();
                break;
        }
    }

    private void hideView() {
        //隐藏自身
        this.setVisibility(GONE);
    }

    /**
     * Each show refreshes the controller status and count, then scrolls back to the first item so
     * the list starts at the top.
     */
    private void showView() {
        if (getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }

        if (pageController != null) {
            pageController.updateStatus();
            refreshConfirmNum();
        }
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object result) {

        if (taskMark instanceof SubmitSourceSubscribeBatchByAuthTaskMark) {
            // Only a HANDLE_OVER status counts as success, which logs an event and dispatches the
            // confirm-succeed message; any other status shows a network-error toast, and results
            // for other task marks are ignored.
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                app.onEvent(400024);
                Message msg = Message.obtain();
                msg.what = R.id.msg_follow_tab_recommend_source_confirm_succeed;
                dispatchMessage(msg);
            } else {
                ToastUtils.showLongToast(app, R.string.network_error);
            }
        }
    }
}
