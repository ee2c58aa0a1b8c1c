/*
 * Shows one video news item in a list: title, source, tag, view count and a player area sized to
 * the screen width, with playback driven through a BasePlayerEngine. setPlayerEngine must be
 * called before bindData, which fills the views from a VideoNewsSummary and prepares the engine
 * with a URL, cover and duration. Player messages arrive in onMessage. Starting playback either
 * loads a direct http(s) URL or first requests a real URL, and that result returns through
 * receiveResult, where it is matched against fetchMark. Clicks are gated by isClickAllowed, and
 * touch handling stops an enclosing ViewPager from taking drags while a web player is playing or
 * paused.
 */
package com.dalneno.android.news.ui.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsMark;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.NewsLogHelper;
import com.dalneno.android.news.player.engine.BasePlayerEngine;
import com.dalneno.android.news.player.engine.WebPlayerEngine;
import com.dalneno.android.news.player.task.FetchQuickVideoRealUrlTaskMark;
import com.dalneno.android.news.player.task.local.FetchYoutubeRealUrlTaskMark;
import com.dalneno.android.news.ui.view.NewsItemContainerView;
import com.dalneno.android.news.util.ContentTypeUtil;
import com.dalneno.android.news.util.TimeFormatter;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.DeviceUtils;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;
import com.dalneno.base.android.ui.viewutil.TextEllipsisUtils;

public class VideoPlayerItemView extends PlayerItemView implements View.OnClickListener, TaskResultReceiver {

    @Bind(R.id.tv_eyes_num)
    TextView eyesNum;
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.tv_source)
    TextView source;
    @Bind(R.id.iv_delete)
    ImageView delete;
    @Bind(R.id.word_tag)
    TextView wordTag;

    @Bind(R.id.player_layout)
    View playerLayout;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.rl_news_container)
    ViewGroup newsContainer;
    @Bind(R.id.news_item_container_view)
    NewsItemContainerView newsItemContainerView;

    /**
     * Looked up by hand rather than bound, so they are null when the layout lacks these ids;
     * bindData checks editSummaryView for null before using it.
     */
    TextView editSummaryView;
    TextView bannerMarkView;
    /**
     * Captured once from newsContainer in the constructor and passed to bindRelevanceList on every
     * bind.
     */
    protected int paddingBottom;

    private final ATaskMark taskMark;
    private VideoNewsSummary newsSummary;
    /**
     * Identifies the one URL request whose result is still wanted; bindData resets it so results
     * for a previously bound item are ignored.
     */
    private ATaskMark fetchMark;
    /**
     * Set through setPlayerEngine; bindData, startPlayback and onMessage use it without a null
     * check, so it must be set before the first bind.
     */
    private BasePlayerEngine playerEngine;
    private final int position;

    public VideoPlayerItemView(Context context, View itemView, ATaskMark taskMark, int position) {
        super(context, itemView);
        this.taskMark = taskMark;
        this.position = position;
        // bind views
        ButterKnife.bind(this);
        editSummaryView = (TextView) itemView.findViewById(R.id.tv_edit_summary);
        bannerMarkView = (TextView) itemView.findViewById(R.id.tv_banner_mark);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Gives a 16:9 area inside 12dp side margins. Example: a 1080px-wide screen at 3x density
        // subtracts 36px twice, giving (1080 - 72) * 9 / 16 = 567px.
        int height = (width - ScreenUtils.dp2px(app, 12.0F) - ScreenUtils.dp2px(app, 12.0F)) * 9 / 16;
        // Creates layout params when none exist yet, so the height assignment below always has an
        // object to write to.
        if (playerLayout.getLayoutParams() == null) {
            playerLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        playerLayout.getLayoutParams().height = height;
        if (newsContainer != null) {
            paddingBottom = newsContainer.getPaddingBottom();
        }
        setOnClickListener(this);
    }

    public void setPlayerEngine(BasePlayerEngine playerEngine) {
        this.playerEngine = playerEngine;
    }

    @Override
    protected void bindData(Object data) {
        this.newsSummary = (VideoNewsSummary) data;
        // Drops any pending URL request so a late result for the previous item in this recycled
        // view is not loaded.
        this.fetchMark = null;
        bindContainer(newsSummary);
        setTag(R.id.tag_news_id, newsSummary.getId());
        // =======  bind news data ======
        if (TextUtils.isEmpty(newsSummary.getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(newsSummary.getTitle());
        }
        int wordMaxLength = app.getResources().getInteger(R.integer.news_item_source_middle);
        // Runs before the source text because the source ellipsis below depends on whether wordTag
        // ended up GONE.
        styleWordTag(wordMaxLength);
        NewsSource newsSource = newsSummary.getNewsSource();
        // When the summary has no source, the source view keeps whatever text and visibility it
        // already had.
        if (newsSource != null) {
            if (TextUtils.isEmpty(newsSource.getName())) {
                source.setVisibility(View.GONE);
            } else {
                source.setVisibility(View.VISIBLE);
                TextEllipsisUtils.setEllipsizedText(source, newsSource.getName(), app.getResources().getInteger(R.integer.news_item_source), wordTag.getVisibility() == View.GONE);
            }
        }
        // === setup player engine ===
        String playerUrl = TextUtils.isEmpty(newsSummary.getVideoUrl()) ? newsSummary.getVideoId() : newsSummary.getVideoUrl();
        playerEngine.setUrl(playerUrl);
        if (newsSummary.getImageList() != null && !newsSummary.getImageList().isEmpty()) {
            playerEngine.setCoverUrl(newsSummary.getImageList().get(0).getUrl());
        }
        long duration = newsSummary.getDuration();
        if (duration > 0) {
            playerEngine.setTitle(TimeFormatter.formatDuration(duration));
        } else {
            playerEngine.setTitle(null);
        }
        // ===== set ready flag ====
        playerEngine.markReady();
        // === layout player
        if (newsSummary.getVideoType() == 6) {
            int videoWidth = newsSummary.getVideoWidth();
            int videoHeight = newsSummary.getVideoHeight();
            layoutPlayer(videoWidth, videoHeight);
        }
        if (eyesNum != null) {
            String viewCount = newsSummary.getViewCount();
            if (!TextUtils.isEmpty(viewCount)) {
                eyesNum.setText(viewCount);
            } else {
                // Shows 0 when the count is empty or null.
                eyesNum.setText("0");
            }
        }
        if (editSummaryView != null) {
            String extraSummary = newsSummary.getEditSummary();
            if (!TextUtils.isEmpty(extraSummary)) {
                editSummaryView.setVisibility(View.VISIBLE);
                editSummaryView.setText(extraSummary);
            } else {
                editSummaryView.setVisibility(View.GONE);
            }
        }
        app.getUiUtil().bindTextMark(newsSummary, bannerMarkView);
        app.getUiUtil().bindRelevanceList(newsSummary, newsContainer, mRecyclerView, taskMark, paddingBottom);
        app.getNewsController().applyTitleColor(newsSummary, title);

        // Both container updates run after bindContainer at the start of bindData has given the
        // container this item's data.
        refreshContainer();
        updateContainer();
    }

    private void bindContainer(BaseNewsItem baseNewsItem) {
        this.newsItemContainerView.bindData(app, baseNewsItem, taskMark);
    }

    private void refreshContainer() {
        newsItemContainerView.updateSubscribeView();
    }

    private void updateContainer() {
        newsItemContainerView.updateExtChannelView();
    }

    private void layoutPlayer(int videoWidth, int videoHeight) {
        // === layout home player = 令视频在容器内保持比例并居中显示
        View homePlayerView = findViewById(R.id.player_engine);
        // Stays 0 if the player view has no layout params, and then the snapshot and container
        // heights below are also set to 0.
        int homePlayerHeight = 0;
        if (homePlayerView.getLayoutParams() != null) {
            Context context = getContext();
            int screenWidthPx = ScreenUtils.getScreenWidth(context);
            int playerWidthPx = screenWidthPx - ScreenUtils.dp2px(context, 12.0F) * 2;
            if (videoWidth > 0 && videoHeight > 0) {
                float scale = ((float) videoWidth) / (float) videoHeight;
                // Example with a 1008px player width: 1920x1080 gives scale 1.777, so the width
                // stays 1008 and the height is 1008 / 1.777 = 567.
                if (scale >= 1.77F) {
                    // 宽高比大于等于16比9
                    homePlayerView.getLayoutParams().width = playerWidthPx;
                    homePlayerHeight = (int) (playerWidthPx / scale);
                    homePlayerView.getLayoutParams().height = homePlayerHeight;
                    ((FrameLayout.LayoutParams) homePlayerView.getLayoutParams()).gravity = Gravity.CENTER;
                } else if (scale <= 1.334F) {
                    // 宽高比小于等于4比3 则高度保持
                    homePlayerHeight = (int) (playerWidthPx * 0.75F);
                    homePlayerView.getLayoutParams().height = homePlayerHeight;
                    homePlayerView.getLayoutParams().width = (int) (homePlayerHeight * scale);
                    ((FrameLayout.LayoutParams) homePlayerView.getLayoutParams()).gravity = Gravity.CENTER;
                } else {
                    // 否则默认为是16比9
                    homePlayerHeight = (int) (playerWidthPx * 0.5625F);
                    homePlayerView.getLayoutParams().height = homePlayerHeight;
                    homePlayerView.getLayoutParams().width = (int) (homePlayerHeight * scale);
                    ((FrameLayout.LayoutParams) homePlayerView.getLayoutParams()).gravity = Gravity.CENTER;
                }
            } else {
                // When the size is unknown or not positive, falls back to a full-width 16:9 area
                // with no gravity change.
                homePlayerHeight = (int) (playerWidthPx * 0.5625F);
                homePlayerView.getLayoutParams().height = homePlayerHeight;
                homePlayerView.getLayoutParams().width = playerWidthPx;
            }
        }
        // === layout snapshot ====
        View snapshotView = findViewById(R.id.player_snapshot);
        if (snapshotView.getLayoutParams() != null) {
            // The snapshot always spans the full player width and takes the height computed above,
            // so it covers the same area as the player container.
            int snapshotWidth = homePlayerView.getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2px(getContext(), 12.0F) * 2;
            snapshotView.getLayoutParams().width = snapshotWidth;
            snapshotView.getLayoutParams().height = homePlayerHeight;
            ((FrameLayout.LayoutParams) snapshotView.getLayoutParams()).gravity = Gravity.CENTER;
        }
        // === layout surface view container ui===
        View containerView = (View) homePlayerView.getParent();
        if (containerView.getLayoutParams() != null) {
            int surfacePlayerWidth = homePlayerView.getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2px(getContext(), 12.0F) * 2;
            containerView.getLayoutParams().width = surfacePlayerWidth;
            containerView.getLayoutParams().height = homePlayerHeight;
            ((FrameLayout.LayoutParams) containerView.getLayoutParams()).gravity = Gravity.CENTER;
        }
    }

    protected void styleWordTag(int wordMaxLength) {
        // Shows the tag only when the summary has mark info; otherwise it is hidden.
        NewsMark newsMark = this.newsSummary.getMarkInfo();
        if (newsMark != null) {
            this.wordTag.setVisibility(View.VISIBLE);
            TextEllipsisUtils.setEllipsizedText(wordTag, newsMark.getWordMark(), wordMaxLength);
            try {
                // The color is stored without the leading #. An unparsable color, or a background
                // that is not a GradientDrawable, ends in the catch, which hides the tag.
                int colorValue = Color.parseColor("#" + newsMark.getWordColor());
                wordTag.setTextColor(colorValue);
                ((GradientDrawable) this.wordTag.getBackground()).setStroke(app.getResources().getInteger(R.integer.news_item_tag_stroke_width), colorValue);
            } catch (Exception e) {
                e.printStackTrace();
                this.wordTag.setVisibility(View.GONE);
            }
        } else {
            this.wordTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Lets the base class see every message first, then handles player actions here.
        super.onMessage(msg);
        switch (msg.what) {
            // 自动加载播放
            case R.id.msg_player_action_auto_load:
                // Automatic start skips the connectivity check done for a button press, and logs
                // the play with the auto flag set to true.
                bindReadState(title, taskMark, newsSummary);
                NewsLogHelper.logPlay(app, taskMark, newsSummary, true, position);
                startPlayback();
                break;
            // 点按钮加载
            case R.id.msg_player_action_load:
                if (NetworkUtils.isConnected()) {
                    bindReadState(title, taskMark, newsSummary);
                    NewsLogHelper.logPlay(app, taskMark, newsSummary, false, position);
                    startPlayback();
                } else {
                    NewsLogHelper.logSessionStart(app, "network error" + '\n' + newsSummary.getVideoUrl());
                    ToastUtils.showLongToast(app, R.string.network_not_available);
                }
                break;
            // 进入详情页
            case R.id.msg_player_enter_detail:
                bindReadState(title, taskMark, newsSummary);
                // Marks the item as read before opening the detail screen.
                showItemDetail(newsSummary, taskMark, position);
                break;
            case R.id.msg_player_web_ssl_error:
                NewsLogHelper.logSessionStart(app, "ssl error" + '\n' + newsSummary.getVideoUrl());
                break;
            case R.id.msg_player_status_error:
                NewsLogHelper.logSessionStart(app, "other error" + '\n' + newsSummary.getVideoUrl());
                // Logs the failure, then shows the error state on the player.
                playerEngine.setStatus(R.id.msg_player_status_error);
                break;
            default:
                // Any other message id is passed to the engine as its new status.
                playerEngine.setStatus(msg.what);
                break;
        }
    }

    public void startPlayback() {
        // Set before the URL check so receiveResult, which loads only while the status is
        // buffering, will accept the fetched URL.
        playerEngine.setStatus(R.id.msg_player_status_buffering);
        String playerUrl = playerEngine.getUrl();
        // Anything not starting with http: or https: is treated as an id that needs resolving.
        // Only video types 2 and 9 have a fetch path; for other types nothing further is started
        // here.
        if (TextUtils.isEmpty(playerUrl) || !(playerUrl.startsWith("http:") || playerUrl.startsWith("https:"))) {
            // no direct url yet: resolve the real url by video type
            if (newsSummary.getVideoType() == 2) {
                playerEngine.setExtra(newsSummary.getVideoId());
                fetchYoutubeUrl(newsSummary.getVideoId());
            } else if (newsSummary.getVideoType() == 9) {
                playerEngine.setExtra(newsSummary.getVideoId());
                fetchQuickVideoUrl(newsSummary.getVideoId(), newsSummary.getQuickVideoExtData());
            }
        } else {
            playerEngine.setExtra(newsSummary.getVideoId());
            playerEngine.load();
        }
    }

    protected void fetchYoutubeUrl(String videoId) {
        if (DebugLog.enabled) {
            DebugLog.logError("player-engine", this + "==fetch Youtube Url:" + videoId);
        }
        // The mark comes from a pool keyed by video id and is stored in fetchMark before the
        // request runs, so receiveResult can match it.
        FetchYoutubeRealUrlTaskMark mark = app.getPlayerModule().getTaskMarkPool().obtainYoutubeMark(videoId);
        fetchMark = mark;
        app.getPlayerModule().getServiceWraper().runFetchYoutubeRealUrl(this, mark, videoId);
    }

    protected void fetchQuickVideoUrl(String vid, String extData) {
        String spUID = app.getDeviceConfig().getAndroidId();
        // Builds one identifier string by joining the IMEI, the Android id and the serial-number
        // system property, and sends it with the request.
        String imeiStr = app.getDeviceConfig().getImei() + spUID + DeviceUtils.getSystemPropertyOrEmpty("ro.serialno");
        // A new mark is made for each request, so only the most recent one matches fetchMark.
        FetchQuickVideoRealUrlTaskMark mark = new FetchQuickVideoRealUrlTaskMark(vid);
        fetchMark = mark;
        app.getPlayerModule().getServiceWraper().runFetchQuickVideoRealUrl(this, mark, vid, extData, imeiStr);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object o) {
        // Ignores results from other tasks and stale requests: the mark must be the same object as
        // fetchMark, and of one of the two URL-fetch types.
        if (taskMark == fetchMark && (taskMark instanceof FetchYoutubeRealUrlTaskMark || taskMark instanceof FetchQuickVideoRealUrlTaskMark)) {
            if (DebugLog.enabled) {
                DebugLog.logError("player-engine", this + "==receive result:" + newsSummary.getVideoId());
            }
            // The URL is read from the player's URL cache by video id, not from the result object,
            // so the fetch is expected to have filled that cache.
            String realUrlStr = app.getPlayerModule().getPlayerRawCache().getUrlCache().get(newsSummary.getVideoId());
            if (!TextUtils.isEmpty(realUrlStr)) {
                // 需要加载的时候才加载
                if (playerEngine.getStatus() == R.id.msg_player_status_buffering) {
                    playerEngine.setUrl(realUrlStr);
                    playerEngine.load();
                } else {
                    if (DebugLog.enabled) {
                        DebugLog.logError("player-engine",  this + " no handle");
                    }
                }
            } else {
                if (DebugLog.enabled) {
                    DebugLog.logError("player-engine", this + " empty real url");
                }
                // An empty cache entry counts as a failed fetch and puts the player into its error
                // state.
                playerEngine.setStatus(R.id.msg_player_status_error);
            }
        }
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Releases the engine here; the null check allows this to run before setPlayerEngine was
        // ever called.
        if (playerEngine != null) {
            playerEngine.destroy();
        }
    }

    @OnClick(R.id.iv_share)
    void share() {
        if (!isClickAllowed()) {
            return;
        }
        // Shares the bound summary together with the list position used for logging.
        app.getUiUtil().shareItem(newsSummary, taskMark, position);
    }

    @OnClick(R.id.iv_delete)
    void delete() {
        if (!isClickAllowed()) {
            return;
        }
        // Passes the delete icon so the dialog can relate to it, along with both the adapter
        // position and the position given at construction.
        showDialog(newsSummary, adapterPosition, delete, position);
    }

    @OnClick(R.id.player_layout)
    @Override
    public void onClick(View view) {
        if (!isClickAllowed()) {
            return;
        }
        // Special content types always open the detail screen, whichever view was clicked.
        if (ContentTypeUtil.isSpecialType(position)) {
            sendEmptyMessage(R.id.msg_player_enter_detail);
        } else if (view.getId() == R.id.player_flag) {
            sendEmptyMessage(R.id.msg_player_action_load);
        } else if (view.getId() == R.id.player_layout && playerEngine.isPlaying()) {
            playerEngine.pause();
        } else {
            sendEmptyMessage(R.id.msg_player_enter_detail);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (playerEngine instanceof WebPlayerEngine) {
            // Only a web player that is playing or paused claims drags; other engines and idle
            // states leave touch handling to the parent.
            if (playerEngine.isPlaying() || playerEngine.getStatus() == R.id.msg_player_status_paused) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        setParentPagerDisallowIntercept(this, false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // While the finger moves, the nearest ViewPager is told not to intercept,
                        // so horizontal drags reach the web player instead of switching pages.
                        setParentPagerDisallowIntercept(this, true);
                        break;
                }
            }
        }
        // The event is always passed on, so this only changes what the parent pager intercepts,
        // never whether the children get the touch.
        return super.dispatchTouchEvent(ev);
    }

    private void setParentPagerDisallowIntercept(View child, boolean disallow) {
        ViewParent startParentView = child.getParent();
        ViewParent parent = startParentView;
        // Walks up the parents and stops at the first ViewPager; when there is none, the call does
        // nothing.
        while (parent != null) {
            if (parent instanceof ViewPager) {
                ((ViewPager) parent).requestDisallowInterceptTouchEvent(disallow);
                break;
            }
            parent = parent.getParent();
        }
    }
}
