/*
 * Shows one video news item. The id comes from the launching intent's URI, and the detail is read
 * from a shared cache or fetched through the content module. Once loaded, the detail is handed to
 * the player header, info, recommend, comment and bottom-bar layouts. onCreate binds the views,
 * builds the state view, reads the intent and calls loadVideoDetail; a fetch started in
 * startDetailTask reports back through receiveResult, which calls loadVideoDetail again to read
 * the cache. dispatchMessage routes app messages such as comment results, fullscreen changes and
 * the blockchain report to the matching child layout, and the lifecycle hooks forward resume and
 * pause events to those layouts.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.browser.view.FooterStateView;
import com.dalneno.android.browser.view.listener.OnLoadMoreListener;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.detail.VideoNewsDetail;
import com.dalneno.android.contentsdk.cache.NewsDetailCache;
import com.dalneno.android.contentsdk.task.ContentTaskFactory;
import com.dalneno.android.contentsdk.task.TaskMarkProvider;
import com.dalneno.android.contentsdk.task.mark.FetchVideoNewsDetailTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.NewsItemState;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.android.news.ui.detail.VideoDetailCommentLayout;
import com.dalneno.android.news.ui.detail.VideoDetailHeaderLayout;
import com.dalneno.android.news.ui.detail.VideoDetailInfoLayout;
import com.dalneno.android.news.ui.detail.VideoDetailRecommendLayout;
import com.dalneno.android.news.ui.view.CommonDetailBottomBar;
import com.dalneno.android.news.ui.view.NestedParent;
import com.dalneno.android.news.ui.view.browser.DetailStateViewHelper;
import com.dalneno.android.news.ui.view.video.VideoDetailPlayerView;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;
import com.dalneno.blockchainlib.report.BlockchainReporter;

import java.util.HashMap;

/**
 * Serves as the load-more listener of the scroll container and as the receiver of the detail fetch
 * result; both callbacks rely on the fields set up in onCreate.
 */
public class VideoDetailActivity extends BaseDetailActivity implements OnLoadMoreListener,
        TaskResultReceiver {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.back)
    ImageButton ibBack;
    @Bind(R.id.rl_top_bar)
    RelativeLayout rlTopBar;
    @Bind(R.id.video_detail_player_head_layout)
    VideoDetailHeaderLayout videoDetailPlayerHeadLayout;
    @Bind(R.id.video_recommend_layout)
    VideoDetailRecommendLayout videoRecommendLayout;
    @Bind(R.id.video_bottom_layout)
    CommonDetailBottomBar videoBottomLayout;
    @Bind(R.id.content_layout)
    FrameLayout contentLayout;
    @Bind(R.id.video_comment_browser)
    VideoDetailCommentLayout videoCommentBrowser;
    @Bind(R.id.mission_guide_layout)
    View missionGuideLayout;
    @Bind(R.id.video_detail_info_layout)
    VideoDetailInfoLayout videoDetailInfoLayout;
    @Bind(R.id.content)
    NestedParent scrollView;

    /**
     * The three content-module services are set in initCaches before the intent is read, and
     * loadVideoDetail and startDetailTask use them from then on.
     */
    private NewsDetailCache detailCache;
    private TaskMarkProvider taskMarkPool;
    private ContentTaskFactory serviceWrapper;
    /**
     * Stays null until the detail is found in the cache; afterPause, getPlayerCacheKey and the
     * blockchain message handler read it.
     */
    private VideoNewsDetail videoDetail;

    private long newsId;
    /**
     * The fetch mark for this news id from the shared pool; its task status decides in
     * loadVideoDetail whether to fetch, show the empty state or show an error.
     */
    private ATaskMark taskMark;
    /**
     * Query parameters of the intent URI, passed on to the fetch and to the recommend list.
     */
    private HashMap extraParams;
    /**
     * Counts presses on the bottom bar's location control; toggleScrollPosition chooses its target
     * by the parity of this count.
     */
    private int clickCount;
    private FooterStateView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // Binding must come first, because initViews uses toolbar, contentLayout and
        // scrollView.
        ButterKnife.bind(this);
        initViews();
        initCaches();
        Intent intent = getIntent();
        if (intent == null || intent.getData() == null) {
            // Without a URI there is no news id, so the error state is shown and nothing else is
            // loaded; taskMark and videoDetail stay null.
            stateView.showError(new ActionException(8));
            return;
        }
        parseIntentData(intent.getData());
        loadVideoDetail();
    }

    private void initViews() {
        setupToolbar();
        stateView = new DetailStateViewHelper();
        // The state view covers contentLayout, and its retry click restarts the fetch.
        stateView.attach(contentLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDetailTask();
            }
        });
        // Reaching the bottom of the scroll container calls onLoadMore, which asks the comment
        // list for its next page.
        scrollView.setOnScrollBottomListener(this);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(menuClickListener);
        // Sets the first icon pair; loadVideoDetail swaps in a different business-mode icon once
        // the detail is shown.
        updateBackButton(R.drawable.icon_back_white, R.drawable.back_selector_push);
    }

    private void initCaches() {
        detailCache = app.getContentModule().getNewsDetailCache();
        taskMarkPool = app.getContentModule().getNewsTaskMarkPool();
        serviceWrapper = app.getContentModule().getNewsServiceWrapper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoDetailInfoLayout.onHide();
        videoDetailPlayerHeadLayout.onHide();
        if (videoBottomLayout != null) {
            videoBottomLayout.onHide();
        }
    }

    @Override
    protected void afterResume() {
        super.afterResume();
        // Each child layout receives the same resume event id through onEvent.
        videoDetailPlayerHeadLayout.onEvent(R.id.msg_activity_resume);
        videoCommentBrowser.onEvent(R.id.msg_activity_resume);
        videoDetailInfoLayout.onEvent(R.id.msg_activity_resume);
        videoBottomLayout.onEvent(R.id.msg_activity_resume);
        videoRecommendLayout.onEvent(R.id.msg_activity_resume);
    }

    @Override
    protected void afterPause() {
        super.afterPause();
        // 处理播放器事件消息
        Message playerMsg = Message.obtain();
        playerMsg.what = R.id.msg_player_action_stop;
        videoDetailPlayerHeadLayout.handleMessage(playerMsg);
        // 上报相关推荐视频的数据
        Message recommendMsg = Message.obtain();
        recommendMsg.what = R.id.msg_action_report_recommend_news;
        videoRecommendLayout.handleMessage(recommendMsg);
        // getPlayerCacheKey dereferences videoDetail, so the show event is logged only when a
        // detail has been loaded.
        if(videoDetail != null) {
            // The detail's extra-info map is keyed by task mark, and the entry for this page's
            // mark goes with the log event.
            logShowEvent(getPlayerCacheKey(), 10, videoDetail,
                    videoDetail.getExtraInfo().get(taskMark));
        }
    }

    private int getPlayerCacheKey() {
        // Looks up the video URL in the player's raw cache and returns the int stored for it;
        // videoDetail must be non-null here.
        return app.getPlayerModule().getPlayerRawCache().getValue(videoDetail.getVideoUrl());
    }

    private void parseIntentData(Uri data) {
        extraParams = new HashMap();
        // Every query parameter goes into extraParams. For a URI whose path ends in /123 with the
        // query a=1, newsId becomes 123 and extraParams holds a=1.
        StringUtils.parseQuery(data.getQuery(), extraParams);

        // ContentUris.parseId reads the last path segment as a long and throws
        // NumberFormatException if that segment is not numeric.
        newsId = ContentUris.parseId(data);
        taskMark = taskMarkPool.obtainFetchVideoNewsDetailTaskMark(newsId, app.getAppName());
        // A mark from the shared pool can still carry an error status from an earlier fetch. It is
        // reinitialised here, before loadVideoDetail switches on its status, because that switch's
        // default branch shows an error.
        if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
            taskMark.reinitTaskMark();
        }

    }

    private void loadVideoDetail() {
        // lastTime, inherited from the base activity, is set from the marked duration for this
        // mark and news id, and then serves as the detail cache key.
        lastTime = getMarkedDuration(taskMark, newsId);
        videoDetail = (VideoNewsDetail) detailCache.get(lastTime);
        // A cache miss needs the network; when offline, the error state is shown without touching
        // the task mark.
        if (videoDetail == null) {
            if (!NetworkUtils.isConnected()) {
                stateView.showError(new ActionException(8));
                return;
            }
            // HANDLE_WAIT starts a fetch. HANDLE_OVER means a fetch has finished but nothing is
            // cached, so the empty state is shown instead of fetching again. Any other status
            // shows the error.
            switch (taskMark.getTaskStatus()) {
                case ATaskMark.HANDLE_WAIT:
                    startDetailTask();
                    break;
                case ATaskMark.HANDLE_OVER:
                    showPendingState();
                    break;
                default:
                    stateView.showError(new ActionException(8));
                    break;
            }
        } else {
            // With a cached detail every child layout is filled in turn; the bottom bar also gets
            // the task mark and the fixed item state from createDetailInfo.
            detailInfo.setNewsItem(videoDetail);
            stateView.showContent();
            rlTopBar.setBackgroundResource(R.drawable.toolbar_bg);
            updateBackButton(R.drawable.icon_back_white, R.drawable.icon_back_white_push);
            videoDetailInfoLayout.setup(videoDetail);
            videoRecommendLayout.loadRecommend(newsId, extraParams);
            videoDetailPlayerHeadLayout.setup(videoDetail);
            videoCommentBrowser.setupCommentList(newsId, 2, 10);
            videoBottomLayout.setData(taskMark, videoDetail, 10, createDetailInfo());
            scrollView.scrollTo(0, videoDetailInfoLayout.getTop());
            logSdkListClick(extraParams, "video");

            //区块链 report
            if (app.getAuthModule().isLogin()) {
                CloudConfig cloudConfig = app.getContentModule().getCloudConfigCache().getChannelBean();
                app.sendMessage(R.id.msg_video_detail_blockchain, cloudConfig.getMaxCount());
            }
        }
    }

    /**
     * In business mode the push icon is used, and the padding is replaced with a left value from
     * dimensions and zero on the other sides. Otherwise only the icon changes, and the existing
     * padding is kept.
     */
    private void updateBackButton(int commonIcon, int pushIcon) {
        if (isBusinessMode()) {
            ibBack.setImageDrawable(AppCompatResources.getDrawable(this, pushIcon));
            int paddingLeft = (int) getResources().getDimension(R.dimen.detail_push_back_padding_left);
            ibBack.setPadding(paddingLeft, 0, 0, 0);
        } else {
            ibBack.setImageDrawable(AppCompatResources.getDrawable(this, commonIcon));
        }
    }

    private void showPendingState() {
        stateView.showEmpty();
    }

    private void startDetailTask() {
        // resetState clears any error or empty view before the fetch; the result arrives in
        // receiveResult because this activity is passed as the receiver.
        stateView.resetState();
        serviceWrapper.fetchVideoNewsDetail(this, taskMark, newsId, extraParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The raw Y of a touch includes the status bar, so that height is added to the
                // header's bottom. With a status bar of 24 and a header bottom of 600, the limit
                // is 624, so a touch at 500 counts as inside the player.
                int statusHeight = ScreenUtils.getStatusBarHeight(app);
                int videoListViewBottom = videoDetailPlayerHeadLayout.getBottom() + statusHeight;
                // Touches on the player area turn swipe-back off so dragging there does not close
                // the page, and touches below turn it on again. Each branch changes the setting
                // only when isSwipeOpened says it differs, and every event still goes to super.
                if (event.getRawY() <= videoListViewBottom) {
                    if (isSwipeOpened()) {
                        setSwipeBackEnabled(false);
                    }
                } else {
                    if (!isSwipeOpened()) {
                        setSwipeBackEnabled(true);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The base class sees every message first; the switch then forwards the message by its id.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case R.id.msg_comment_comment_success:
            case R.id.msg_comment_reply_success:
            case R.id.msg_comment_delete_success:
                // For an added, replied or deleted comment, both the bottom bar and the comment
                // list receive the event id.
                videoBottomLayout.onEvent(msg.what);
                videoCommentBrowser.onEvent(msg.what);
                break;
            case R.id.msg_comment_notify_add:
                videoBottomLayout.handleMessage(msg);
                break;
            case R.id.msg_detail_do_praise:
                // This id is routed to onShareAction, which only updates the share tutorial count.
                onShareAction();
                break;
            case R.id.msg_detail_bottom_bar_location:
                toggleScrollPosition();
                break;
            case R.id.msg_player_enter_fullscreen:
                // Fullscreen hides the mission guide along with the page chrome, and leaving
                // fullscreen shows it again whatever its visibility was before.
                missionGuideLayout.setVisibility(View.GONE);
                enterFullscreenLayout();
                break;
            case R.id.msg_player_exit_fullscreen:
                missionGuideLayout.setVisibility(View.VISIBLE);
                exitFullscreenLayout();
                break;
            case R.id.msg_detail_retry:
                startDetailTask();
                break;
            case R.id.msg_share_current_detail:
                videoBottomLayout.handleMessage(msg);
                break;
            case R.id.msg_news_delete_dislike_item:
                // 处理 ‘不喜欢’
                videoDetailInfoLayout.handleMessage(msg);
                break;
            case R.id.msg_next_video_title:
                videoDetailInfoLayout.setTvVideoTitle((String) msg.obj);
                break;
            case R.id.msg_player_action_play_next:
                videoRecommendLayout.onEvent(msg.what);
                break;
            case R.id.msg_video_detail_blockchain:
                if (app.getAuthModule().isLogin()) {
                    AuthUser authUser = app.getAuthModule().getAuthCache().getUser();
                    if (authUser != null) {
                        HashMap<String, Long> times = new HashMap<String, Long>();
                        // Only non-zero lengths go into the map. With user 30, master 0 and author
                        // 5, the report carries only user and author.
                        if (videoDetail.getMyMiningTimeLength() != 0) {
                            times.put("user", videoDetail.getMyMiningTimeLength());
                        }
                        if (videoDetail.getMasterMiningTimeLength() != 0) {
                            times.put("master", videoDetail.getMasterMiningTimeLength());
                        }
                        if (videoDetail.getAuthorMiningTimeLength() != 0) {
                            times.put("author", videoDetail.getAuthorMiningTimeLength());
                        }
                        BlockchainReporter.report(videoDetail.getNewsId(), authUser.getSessionId(), videoDetail.getAuthorId(), times);
                    }
                    // arg1 is changed only when a user is logged in, whether or not a user object
                    // was found.
                    msg.arg1 = R.id.msg_mob_message_end;
                }
                break;
            default:
                break;
        }
    }

    private void onShareAction() {
        recordShareMark();
    }

    private void recordShareMark() {
        // The count is kept in shared preferences. Values 0, 1 and 2 are raised by one and mark
        // the channel tag, so from a fresh count the tag is marked on three calls and never again
        // once the stored value reaches 3.
        int clickShareTimes = app.getContentModule().getNewsContentSharedPrefManager().getShowDetailShareTutorialCount();
        if (clickShareTimes < 3) {
            app.getContentModule().getNewsContentSharedPrefManager().setShowDetailShareTutorialCount(clickShareTimes + 1);
            app.getChannelMarkHandler().markTag("tu_tab_detail_share_channel_mark");
        }
    }

    private void toggleScrollPosition() {
        // Presses alternate. The first (count 1) scrolls to the info layout's top, but only while
        // the comment list is not gone; the second (count 2) scrolls to the comment list's top,
        // and so on.
        clickCount = clickCount + 1;
        if (clickCount % 2 == 1) {
            if(videoCommentBrowser.getVisibility() != View.GONE) {
                scrollView.scrollTo(0, videoDetailInfoLayout.getTop());
            }
        } else {
            scrollView.scrollTo(0, videoCommentBrowser.getTop());
        }
    }

    @Override
    public void onLoadMore() {
        if (videoCommentBrowser != null) {
            Message msg = Message.obtain();
            msg.what = R.id.msg_comment_load_more;
            videoCommentBrowser.handleMessage(msg);
        }
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_menu_white_share, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the player is not in portrait, back rotates it instead of leaving the page.
        VideoDetailPlayerView playerView = videoDetailPlayerHeadLayout.getPlayerView();
        if(playerView != null && !playerView.isPortrait()) {
            videoDetailPlayerHeadLayout.getPlayerView().toggleOrientation();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected NewsItemState createDetailInfo() {
        // Fixed values for the video detail page; loadVideoDetail passes this object to the bottom
        // bar.
        NewsItemState state = new NewsItemState();
        state.setShowType(10);
        state.setSource("video detail page");
        state.setForceShowType(6);
        state.setPosition(1);
        return state;
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException e, Object result) {
        // Only video detail fetch marks are handled. On HANDLE_OVER, loadVideoDetail re-reads the
        // cache; if that lookup still misses, the HANDLE_OVER branch there shows the empty state
        // instead of fetching again.
        if (mark instanceof FetchVideoNewsDetailTaskMark) {
            switch (mark.getTaskStatus()) {
                case ATaskMark.HANDLE_OVER:
                    loadVideoDetail();
                    break;
                case ATaskMark.HANDLE_ERROR:
                    stateView.showError(new ActionException(8));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reverses enterFullscreenLayout. It masks the fullscreen flag out of the current attributes,
     * clears the no-limits layout flag and shows the three hidden views again.
     */
    private void exitFullscreenLayout() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        rlTopBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        videoBottomLayout.setVisibility(View.VISIBLE);
    }

    private void enterFullscreenLayout() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Fullscreen is ORed into the current window attributes so other flags stay set.
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations while the top
        // bar, scroll content and bottom bar are hidden.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        rlTopBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        videoBottomLayout.setVisibility(View.GONE);
    }

}
