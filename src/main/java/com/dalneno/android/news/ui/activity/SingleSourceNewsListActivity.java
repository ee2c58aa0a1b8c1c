/*
 * Shows the news list for one source, with a collapsing header that describes the source and a
 * toolbar button to follow or unfollow it. onCreate reads the source id from the intent and binds
 * the source from the cache, or requests it. It then builds a BrowserListController over a
 * per-source task mark, which drives paging and pull-to-refresh. Follow changes are sent through
 * changeSourceFollowStatus and come back in receiveResult, which updates the checked flag, the
 * followed-source cache and the button. onDestroy compares subscribeState with
 * originalSubscribeState to decide whether to broadcast a subscription update.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.android.contentsdk.task.mark.ChangeSourceFollowStatusByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetSingleSourceNewsListTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetSubscribeSourceTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.NewsLogHelper;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.ui.adapter.BaseNewsAdapter;
import com.dalneno.android.news.ui.adapter.SingleSourceNewsListAdapter;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.listener.AppBarStateListener;
import com.dalneno.android.news.ui.listener.AutoPlayInRecyclerView;
import com.dalneno.android.news.ui.task.ContentItemRemover;
import com.dalneno.android.news.ui.task.SingleSourceNewsListTask;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.CustomLoadingView;
import com.dalneno.android.news.ui.view.browser.LoadMoreFooter;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshView;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class SingleSourceNewsListActivity extends SwipeBackLayoutBase implements TaskResultReceiver {

    @Bind(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @Bind(R.id.ly_source_top_bar)
    LinearLayout lySourceTopBar;

    @Bind(R.id.tv_source)
    TextView mSourceNameOnHeader;
    @Bind(R.id.iv_source)
    ImageView mSourceIconOnHeader;

    @Bind(R.id.subscribe_icon)
    ImageView mSourceIconOnToolbar;
    @Bind(R.id.subscribe_name)
    Button mSourceNameOnToolbar;
    @Bind(R.id.subscribe_button)
    Button mSubscribeOnToolbar;

    @Bind(R.id.ly_posts_or_follower)
    LinearLayout lyPostsOrFollower;
    @Bind(R.id.tv_source_posts)
    TextView tvSourcePosts;
    @Bind(R.id.tv_source_follow)
    TextView tvSourceFollow;
    @Bind(R.id.tv_source_desc)
    TextView tvSourceDesc;

    private PtrNewsFrameLayout ptrLayout;
    private RecyclerView recyclerView;
    private BrowserListController listController;
    private SingleSourceNewsListTask newsPresenter;
    private BaseNewsAdapter newsAdapter;

    /**
     * Written by the app bar listener and read by PtrRefreshHandler.checkCanDoRefresh. It starts
     * false, so pulls are refused until the listener first reports state 0.
     */
    private boolean pullRefreshEnabled;
    /**
     * Read once from the intent. It keys both the cached NewsSource and the single-source list
     * task mark.
     */
    private long sourceId;
    private NewsSource newsSource;
    /**
     * Passed unchanged to NewsLogHelper when a follow toggle is logged. It is null when the intent
     * carries no such extra.
     */
    private BaseNewsItemExtra newsItemExtra;
    private GetSingleSourceNewsListTaskMark taskMark;

    private NewsApplication application;

    /**
     * Set only in bindSource. afterResume and dispatchMessage change only subscribeState, so this
     * stays the baseline that onDestroy compares against.
     */
    private int originalSubscribeState;
    private int subscribeState; //0代表取消关注，1代表关注

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (NewsApplication) AMApplication.getInstance();
        setContentView(R.layout.activity_single_news_list);
        ButterKnife.bind(this);
        // Order matters: loadSource sets sourceId, and initRecyclerView needs it to create
        // the single-source task mark.
        initViews();
    }

    private void initViews() {
        loadSource();
        initRecyclerView();
        setupAppBarListener();
    }

    /**
     * With a cached source the header is bound at once. Otherwise a fetch for this single id
     * starts with this activity as receiver, and receiveResult binds the source once that task is
     * handled. Until then newsSource stays null, so toggleSubscribe returns without doing
     * anything.
     */
    private void loadSource() {
        Intent intent = getIntent();
        sourceId = intent.getLongExtra("sourceId", -49);
        newsSource = app.getContentModule().getNewsSourceCache().getSource(sourceId);
        newsItemExtra = (BaseNewsItemExtra) intent.getSerializableExtra("baseNewsItemExtra");
        if (newsSource != null) {
            bindSource(newsSource);
        } else {
            long[] ids = new long[]{sourceId};
            // This local taskMark shadows the field of the same name; the field itself is assigned
            // later, in initRecyclerView.
            GetSubscribeSourceTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool()
                    .obtainGetSubscribeSourceTaskMark(ids);
            app.getContentModule().getNewsServiceWrapper().getSubscribeSource(this, taskMark, taskMark.getSourceIds());
        }
    }

    /**
     * The presenter, the adapter and the ContentItemRemover all receive the same NewsItemCache and
     * task mark. The controller built from them gets the list view, the empty-state view, the
     * pull-refresh handler and the load-more footer.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(this, 1, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new AutoPlayInRecyclerView());

        FrameLayout container = (FrameLayout) findViewById(R.id.frame_layout);
        CustomLoadingView statusView = new CustomLoadingView(this, R.layout.view_empty);
        statusView.setLoadingType(3);
        ptrLayout = (PtrNewsFrameLayout) findViewById(R.id.ptr_classic_layout);

        BrowserListController.ListControllerBuilder builder = new BrowserListController.ListControllerBuilder();
        builder.setContainer(container);
        builder.setRecyclerView(recyclerView);
        builder.setStatusView(statusView);
        builder.setPullRefreshView(new PtrRefreshHandler(ptrLayout));

        NewsItemCache newsItemCache = app.getContentModule().getNewsItemCache();
        // The mark comes from the pool for this sourceId. It is bound to the item cache and
        // reinitialized before the presenter, adapter and remover receive it.
        taskMark = app.getContentModule().getNewsTaskMarkPool().obtainGetSingleSourceNewsListTaskMark(sourceId);
        newsItemCache.bindTaskMark(taskMark);
        taskMark.reinitTaskMark();
        newsPresenter = new SingleSourceNewsListTask(app,
                newsItemCache, taskMark);
        newsAdapter = new SingleSourceNewsListAdapter(this, newsItemCache, taskMark);
        // Each reset of the footer stops any playing media through stopPlayer.
        LoadMoreFooter pullView = new LoadMoreFooter() {
            @Override
            public void resetState() {
                stopPlayer();
            }
        };
        builder.setLoadMoreView(pullView);
        builder.setDataSource(new ContentItemRemover(app, newsItemCache, taskMark));
        builder.setLoadController(newsPresenter);
        builder.setContentAdapter(newsAdapter);
        listController = builder.build();
    }

    private void setupAppBarListener() {
        // The threshold is 48 dp converted to pixels for this screen. State 0 enables pull refresh
        // on a transparent bar. State 1 disables it and shows the source name and icon in the
        // toolbar on a white bar. State 3 disables it and hides them on a white bar. Any other
        // state changes nothing.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener(ScreenUtils.dp2px(this, 48.0F)) {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                if (state == 0) {
                    setToolbarState(true, R.color.common_trans);
                } else if (state == 1) {
                    pullRefreshEnabled = false;
                    mSourceNameOnToolbar.setVisibility(View.VISIBLE);
                    mSourceIconOnToolbar.setVisibility(View.VISIBLE);
                    // Only the subscribed style is reapplied here. An unsubscribed button keeps
                    // whichever style was last set elsewhere.
                    if (subscribeState == 1)
                        app.getNewsDetailHelper().setSubscribedButton(app, mSubscribeOnToolbar);
                    lySourceTopBar.setBackgroundResource(R.color.android_white);
                } else if (state == 3) {
                    setToolbarState(false, R.color.android_white);
                }
            }

        });
    }

    /**
     * pullRefreshEnabled takes the passed flag. The toolbar name and icon are made invisible only
     * if they are currently visible, and then the given background resource is applied.
     */
    private void setToolbarState(boolean bPullRefreshEnabled, int bgColor) {
        pullRefreshEnabled = bPullRefreshEnabled;
        if (mSourceNameOnToolbar.getVisibility() == View.VISIBLE)
            mSourceNameOnToolbar.setVisibility(View.INVISIBLE);
        if (mSourceIconOnToolbar.getVisibility() == View.VISIBLE)
            mSourceIconOnToolbar.setVisibility(View.INVISIBLE);
        lySourceTopBar.setBackgroundResource(bgColor);
    }

    /**
     * Returns at once on null. Fills the header and the toolbar from the same source, loading the
     * icon twice through Glide, with the default subscribe icon used as placeholder and as error
     * image. The posts/followers row appears only when both values are non-empty: posts present
     * but followers empty hides the whole row. Because this method also sets
     * originalSubscribeState, binding again from receiveResult resets the baseline that onDestroy
     * compares against.
     */
    private void bindSource(NewsSource newSource) {
        if (newSource == null) return;
        mSourceNameOnHeader.setText(newSource.getName());
        Glide.with(application)
                .load(newSource.getIconUrl())
                .centerCrop()
                .placeholder(R.drawable.icon_default_subscribe)
                .error(R.drawable.icon_default_subscribe)
                .dontAnimate()
                .into(mSourceIconOnHeader);


        mSourceNameOnToolbar.setText(newSource.getName());
        Glide.with(application)
                .load(newSource.getIconUrl())
                .centerCrop()
                .placeholder(R.drawable.icon_default_subscribe)
                .error(R.drawable.icon_default_subscribe)
                .dontAnimate()
                .into(mSourceIconOnToolbar);


        if (!StringUtils.isEmpty(newSource.getPosts()) && !StringUtils.isEmpty(newSource.getFollower())) {
            tvSourcePosts.setText(application.getResources().getString(R.string.news_source_posts, newSource.getPosts()));
            tvSourceFollow.setText(application.getResources().getString(R.string.news_source_follower, newSource.getFollower()));
            lyPostsOrFollower.setVisibility(View.VISIBLE);
        } else {
            lyPostsOrFollower.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(newSource.getDesc())) {
            tvSourceDesc.setText(newSource.getDesc());
            tvSourceDesc.setVisibility(View.VISIBLE);
        } else {
            tvSourceDesc.setVisibility(View.GONE);
        }

        if (isSubscribed(newSource)) {
            originalSubscribeState = 1;
            subscribeState = 1;
            app.getNewsDetailHelper().setSubscribedButton(app, mSubscribeOnToolbar);
        } else {
            originalSubscribeState = 0;
            subscribeState = 0;
            app.getNewsDetailHelper().setUnsubscribedButton(app, mSubscribeOnToolbar);
        }
    }

    /**
     * Restores the adapter's visible state and asks the controller to load. It then re-reads the
     * source's checked flag to restyle the button and reset subscribeState, leaving
     * originalSubscribeState untouched. While the source is still null, the button is not touched.
     */
    @Override
    protected void afterResume() {
        super.afterResume();
        if (newsAdapter != null)
            newsAdapter.onVisibilityChanged(true);
        listController.loadData();
        if (newsSource != null) {
            if (isSubscribed(newsSource)) {
                subscribeState = 1;
                app.getNewsDetailHelper().setSubscribedButton(app, mSubscribeOnToolbar);
            } else {
                app.getNewsDetailHelper().setUnsubscribedButton(app, mSubscribeOnToolbar);
                subscribeState = 0;
            }
        }
    }

    /**
     * Mirrors afterResume by telling the adapter that it is no longer visible.
     */
    @Override
    protected void afterPause() {
        super.afterPause();
        if (newsAdapter != null)
            newsAdapter.onVisibilityChanged(false);
    }

    @OnClick(R.id.subscribe_button)
    void subscribeOnToolbar() {
        toggleSubscribe();
    }

    /**
     * For msg_news_delete_dislike_item, msg.obj is unboxed to a long item id, that item is removed
     * through the controller, and playback stops. For msg_news_detail_change_news_source, the
     * button and subscribeState are recomputed from the checked flag, which gives the unsubscribed
     * style while the source is null.
     */
    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (msg != null && msg.what == R.id.msg_news_delete_dislike_item) {
            listController.removeItem((long) msg.obj);
            stopPlayer();
        } else if (msg != null && msg.what == R.id.msg_news_detail_change_news_source) {
            if (isSubscribed(newsSource)) {
                subscribeState = 1;
                app.getNewsDetailHelper().setSubscribedButton(app, mSubscribeOnToolbar);
            } else {
                app.getNewsDetailHelper().setUnsubscribedButton(app, mSubscribeOnToolbar);
                subscribeState = 0;
            }
        }
    }

    /**
     * Decides by the source's checked flag, not by subscribeState: an unchecked source sends
     * status 1 and a checked one sends status 2, each through a pooled task mark with this
     * activity as receiver. subscribeState changes immediately. The checked flag, the cache and
     * the button change only when receiveResult sees the task handled. The toggle is logged with
     * the matching action code, and the event is recorded on both paths.
     */
    private void toggleSubscribe() {
        if (newsSource == null) return;
        ChangeSourceFollowStatusByAuthTaskMark taskMark;
        if (!isSubscribed(newsSource)) {
            subscribeState = 1;
            taskMark = application.getContentModule().getNewsTaskMarkPool()
                    .obtainChangeSourceFollowStatusByAuthTaskMark(newsSource, 1);
            application.getContentModule().getNewsServiceWrapper().changeSourceFollowStatus(this, taskMark, newsSource,
                    1);
            NewsLogHelper.logSourceClick(application, newsSource, newsItemExtra, ActionCode.MEDIA_SUB.getCode());
        } else {
            taskMark = application.getContentModule().getNewsTaskMarkPool()
                    .obtainChangeSourceFollowStatusByAuthTaskMark(newsSource, 2);
            application.getContentModule().getNewsServiceWrapper().changeSourceFollowStatus(this, taskMark, newsSource,
                    2);
            subscribeState = 0;
            NewsLogHelper.logSourceClick(application, newsSource, newsItemExtra, ActionCode.MEDIA_SUB_CANCEL.getCode());
        }

        application.onEvent(600014);
    }

    /**
     * A null source counts as not subscribed, so callers can pass newsSource before it has been
     * fetched.
     */
    private boolean isSubscribed(NewsSource newSource) {
        if (newSource == null) {
            return false;
        } else {
            return newSource.isChecked();
        }
    }

    /**
     * Called after an item removal, after a footer reset, after a refresh reset while offline, and
     * in onDestroy.
     */
    public void stopPlayer() {
        app.sendEmptyMessage(R.id.msg_player_action_stop);
    }

    /**
     * Releases the controller, then sends msg_news_subscribe_source_update with arg1 1 only when
     * the net choice changed. For example, opening unfollowed (0) and then following gives 1
     * against 0, so the message is sent. Following and then unfollowing returns to 0 against 0,
     * and nothing is sent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listController != null)
            listController.release();

        if (subscribeState != originalSubscribeState) {
            Message msg = Message.obtain();
            msg.what = R.id.msg_news_subscribe_source_update;
            msg.arg1 = 1;
            app.sendMessage(msg);
        }
        stopPlayer();
    }

    /**
     * The toolbar home item closes the screen, just as the back view does; every other item goes
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    /**
     * Pull-to-refresh view that gates refreshes on the app bar state and stops playback when a
     * reset happens while offline.
     */
    private class PtrRefreshHandler extends PtrRefreshView {

        public PtrRefreshHandler(PtrNewsFrameLayout ptrLayout) {
            super(ptrLayout);
        }

        @Override
        public void reset() {
            super.reset();
            if (!NetworkUtils.isNetworkConnected()) stopPlayer();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Both conditions must hold: the app bar listener has enabled refresh, and the default
            // handler reports that the content can be pulled down.
            return pullRefreshEnabled && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
    }

    /**
     * A handled source fetch re-reads the source from the cache and binds it. For a follow change,
     * a handled task with status 1 marks the source checked and adds it to the followed list for
     * this app name. Any other handled status unchecks the source and removes it by id. A follow
     * task that is not handled shows a network error toast.
     */
    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
        if (taskMark instanceof GetSubscribeSourceTaskMark) {
            int status = taskMark.getTaskStatus();
            if (status == ATaskMark.HANDLE_OVER) {
                newsSource = app.getContentModule().getNewsSourceCache().getSource(sourceId);
                bindSource(newsSource);
            }
        } else if (taskMark instanceof ChangeSourceFollowStatusByAuthTaskMark) {
            int status = taskMark.getTaskStatus();
            if (status == ATaskMark.HANDLE_OVER) {
                if (((ChangeSourceFollowStatusByAuthTaskMark) taskMark).getStatus() == 1) {
                    newsSource.setChecked(true);
                    application.getContentModule().getNewsSourceCache()
                            .addItem(application.getContentModule().getNewsTaskMarkPool()
                                    .obtainFetchFollowedSourceByAuthTaskMark(app.getAppName()), newsSource);
                    app.getNewsDetailHelper().setSubscribedButton(app, mSubscribeOnToolbar);
                } else {
                    app.getNewsDetailHelper().setUnsubscribedButton(app, mSubscribeOnToolbar);
                    newsSource.setChecked(false);
                    application.getContentModule().getNewsSourceCache()
                            .removeSourceByMark(application.getContentModule().getNewsTaskMarkPool()
                                    .obtainFetchFollowedSourceByAuthTaskMark(app.getAppName()), newsSource.getId());
                }
            } else {
                Toast.makeText(application, R.string.network_error, Toast.LENGTH_LONG).show();
            }
        }
    }

}
