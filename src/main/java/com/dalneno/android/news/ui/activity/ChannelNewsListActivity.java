/*
 * Shows one news channel's list in a swipe-back screen. readIntent works out the channel from the
 * launch Uri, either from a cached news item named by the Uri's id or from intent extras.
 * setupRecyclerView then picks a loader and task mark for that channel and hands them, with the
 * adapter and the refresh and load-more views, to a BrowserListController. Resume turns adapter
 * visibility on and asks the browser to load. Pause, destroy, pull refresh, load-more reset and a
 * dislike-delete message each stop the player by sending an app message.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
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

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.android.contentsdk.task.mark.OtherNewsTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.ChannelNewsListAdapter;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.listener.AutoPlayInRecyclerView;
import com.dalneno.android.news.ui.task.AdInjectLoader;
import com.dalneno.android.news.ui.task.ChannelNewsLoader;
import com.dalneno.android.news.ui.task.NewsItemRemover;
import com.dalneno.android.news.ui.task.OtherNewsLoader;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.LoadMoreFooter;
import com.dalneno.android.news.ui.view.browser.LoadingStateHelper;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshView;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

import java.util.HashMap;

/**
 * 频道新闻
 */
public class ChannelNewsListActivity extends SwipeBackLayoutBase {

    /**
     * Filled by ButterKnife.bind in onCreate, so it is set before setupTitle writes the channel
     * name into it.
     */
    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    /**
     * Stays 0 when the path matches none of the known sources, or when the cache lookup finds no
     * item.
     */
    private long channelId;
    private String channelName;
    private long itemId;
    /**
     * Path of the launch Uri. Its substrings decide where the channel comes from and which loader
     * is built; it is null when the intent has no data Uri.
     */
    private String path;
    private BaseNewsItemExtra itemExtra;
    private BrowserListController browser;
    /**
     * Kept so afterResume and afterPause can switch its visibility; it is null until
     * setupRecyclerView runs.
     */
    ChannelNewsListAdapter adapter;

    /**
     * Set only for the push and activities-item paths, and passed to OtherNewsLoader.
     */
    private int tabType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_news_list);
        ButterKnife.bind(this);
        // initViews must run before title and list setup: it fills channelName, path, channelId
        // and tabType, which the next steps read.
        initViews();
    }

    /**
     * Order matters: readIntent sets the fields that setupTitle and setupRecyclerView read.
     */
    private void initViews() {
        readIntent();
        setupTitle();
        setupRecyclerView();
    }

    /**
     * Reads the launch Uri: the query string goes into a map, ContentUris.parseId reads the last
     * path segment as itemId, and the path is kept. For the detail or item sources, the item with
     * that id comes from the matching cache and supplies the channel. For example, a path ending
     * in from_news_item/42 reads item 42 from the news item cache.
     */
    private void readIntent() {

        Intent intent = getIntent();
        // With no intent or no data Uri every field keeps its default and path stays null, which
        // setupRecyclerView treats as the plain channel case.
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        StringUtils.parseQuery(uri.getQuery(), map);

        itemExtra = new BaseNewsItemExtra();
        itemExtra.setExtraParams(map);
        itemId = ContentUris.parseId(uri);
        path = uri.getPath();

        BaseNewsItem baseNewsItem = null;
        // Checks run in this order and the first matching substring wins, so a path holding two
        // markers takes the earlier branch.
        if (path.contains("from_news_detail")) {
            baseNewsItem = (BaseNewsItem) app.getContentModule().getNewsDetailCache().getItem(itemId);
        } else if (path.contains("from_news_item")) {
            baseNewsItem = (BaseNewsItem) app.getContentModule().getNewsItemCache().getItem(itemId);
        }else if(path.contains("from_news_push")){
            // Missing extras fall back to -49 for the two numbers and to null for the name.
            channelId = getIntent().getLongExtra("channelId", -49);
            tabType = getIntent().getIntExtra("tabType", -49);
            channelName = getIntent().getStringExtra("channelName");
        }else if(path.contains("from_main_activities_item")){
            channelId = getIntent().getLongExtra("channelId", -49);
            tabType = getIntent().getIntExtra("tabType", -49);
            channelName = getIntent().getStringExtra("channelName");
        }

        // Only the two cache branches can set baseNewsItem; a cache miss leaves channelId at 0 and
        // channelName null.
        if (baseNewsItem != null) {
            channelId = baseNewsItem.getExtChannel().getChannelId();
            channelName = baseNewsItem.getExtChannel().getName();
        }
    }

    private void setupTitle() {
        // A null channelName leaves the title empty, because TextView shows null text as an empty
        // string.
        toolbarTitle.setText(channelName);
    }

    /**
     * Configures the RecyclerView, chooses the loader and page task mark from path, and assembles
     * the BrowserListController that runs loading, refresh and load-more.
     */
    private void setupRecyclerView() {
        PtrNewsFrameLayout ptrFrameLayout = (PtrNewsFrameLayout) findViewById(R.id.ptr_classic_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new AutoPlayInRecyclerView());

        FrameLayout maskFrameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        NewsItemCache newsItemCache = app.getContentModule().getNewsItemCache();

        APageTaskMark pageTaskMark = null;
        AdInjectLoader dataLoader = null;
        // Push and activities-item launches both load through OtherNewsLoader, using a task mark
        // for the channel and -1 plus tabType. Any other path, including null, uses
        // ChannelNewsLoader with the channel's fetch mark.
        if(path != null && path.contains("from_news_push")){
            OtherNewsTaskMark newsTaskMark = app.getContentModule().getNewsTaskMarkPool().obtainOtherNewsTaskMark(channelId, -1);
            dataLoader = new OtherNewsLoader(app, newsItemCache, newsTaskMark, 106L, tabType);
            pageTaskMark = newsTaskMark;
        }else if(path != null && path.contains("from_main_activities_item")){
            OtherNewsTaskMark newsTaskMark = app.getContentModule().getNewsTaskMarkPool().obtainOtherNewsTaskMark(channelId, -1);
            dataLoader = new OtherNewsLoader(app, newsItemCache, newsTaskMark, 106L, tabType);
            pageTaskMark = newsTaskMark;
        }else{
            APageTaskMark newsTaskMark = app.getContentModule().getNewsTaskMarkPool().obtainFetchChannelNewsListTaskMark(channelId);
            dataLoader = new ChannelNewsLoader(app, newsItemCache, newsTaskMark, 106L);
            pageTaskMark = newsTaskMark;
        }

        // The remover and the adapter are built on the same task mark the loader uses.
        NewsItemRemover remover = new NewsItemRemover(app, newsItemCache, pageTaskMark);
        adapter = new ChannelNewsListAdapter(this, newsItemCache, pageTaskMark);


        //prepareBrowser
        BrowserListController.ListControllerBuilder browserBuilder = new BrowserListController.ListControllerBuilder();
        browserBuilder.setContainer(maskFrameLayout);
        browserBuilder.setRecyclerView(recyclerView);
        browserBuilder.setStatusView(new LoadingStateHelper());
        browserBuilder.setDataSource(remover);
        browserBuilder.setLoadController(dataLoader);
        browserBuilder.setContentAdapter(adapter);
        // Pull to refresh runs the default refresh first and then stops the player.
        browserBuilder.setPullRefreshView(new PtrRefreshView(ptrFrameLayout) {
            @Override
            public void onRefresh() {
                super.onRefresh();
                stopPlayer();
            }
        });
        // Resetting the load-more footer only stops the player; the inherited resetState is not
        // called.
        browserBuilder.setLoadMoreView(new LoadMoreFooter() {
            @Override
            public void resetState() {
                stopPlayer();
            }
        });

        // Kept for loadData on resume, removeItem on delete messages and release on destroy.
        browser = browserBuilder.build();
    }

    public void stopPlayer() {
        // Stops playback by posting an app message rather than calling a player directly.
        app.sendMessage(R.id.msg_player_action_stop);
    }

    @Override
    protected void afterResume() {
        // loadData runs on every resume, not only the first, so returning to the screen asks the
        // browser to load again.
        super.afterResume();
        if (adapter != null) {
            adapter.onVisibilityChanged(true);
        }
        if (browser != null) {
            browser.loadData();
        }
    }

    @Override
    protected void afterPause() {
        super.afterPause();
        if (adapter != null) {
            adapter.onVisibilityChanged(false);
        }
        // Playback stops on pause as well as on destroy.
        stopPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (browser != null) {
            browser.release();
        }
        stopPlayer();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);

        if (msg == null) {
            return;
        }
        // Removes the disliked item from the list by the id carried in msg.obj, then stops the
        // player.
        if (msg.what == R.id.msg_news_delete_dislike_item) {
            long itemId = (long) msg.obj;
            browser.removeItem(itemId);
            stopPlayer();
        }
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    /**
     * leaveBusinessFlow runs on every close path that goes through finish, including the back
     * button.
     */
    @Override
    public void finish() {
        super.finish();
        leaveBusinessFlow();
    }
}
