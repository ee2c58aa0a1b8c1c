/*
 * Shows a news video in one of two players: a web-based engine or an ExoPlayer-based engine,
 * picked by the summary's video type. It also sizes the visible player for portrait or landscape
 * fullscreen. bindVideo picks and configures the engine, registers it with the shell player, and
 * posts an auto-load message one second later. onMessage then plays the web engine directly, or
 * resolves a playable URL for the ExoPlayer engine. Resolution loads an http(s) URL at once or
 * starts a background fetch whose result reaches receiveResult and is accepted only if its mark
 * matches fetchMark. Status messages start and stop the watch tracker, and ended or error states
 * post a play-next message.
 */
package com.dalneno.android.news.ui.view.video;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.NewsLogHelper;
import com.dalneno.android.news.mission.VideoWatchMission;
import com.dalneno.android.news.player.engine.BasePlayerEngine;
import com.dalneno.android.news.player.engine.ExoPlayerEngine;
import com.dalneno.android.news.player.engine.WebPlayerEngine;
import com.dalneno.android.news.player.task.FetchQuickVideoRealUrlTaskMark;
import com.dalneno.android.news.player.task.local.FetchYoutubeRealUrlTaskMark;
import com.dalneno.android.news.player.view.exoplayer.ExoPlayerView;
import com.dalneno.android.news.player.view.exoplayer.ExoVideoPlaybackControlView;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.DeviceUtils;
import com.dalneno.base.android.ui.view.CommonInfoView;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;

public class VideoDetailPlayerView extends CommonInfoView<NewsApplication> implements TaskResultReceiver {
    private static final String TAG = "player-engine";
    /**
     * List mark the video was opened from; it is used for play logging and as the key into the
     * summary's extra info when the item is marked read.
     */
    private ATaskMark task;
    /**
     * Mark of the URL fetch started last; bindVideo resets it to null so a result for a previously
     * bound video fails the identity check in receiveResult.
     */
    private ATaskMark fetchMark;
    private VideoNewsSummary videoSummary;
    private int position;
    private ExoPlayerView playerView;
    private View webView;
    private WebPlayerEngine webEngine;
    private ExoPlayerEngine exoEngine;
    /**
     * Either webEngine or exoEngine as chosen by bindVideo; every playback message and status
     * change is routed to it.
     */
    private BasePlayerEngine currentEngine;
    /**
     * Measured once in the constructor; fullscreen layout swaps width and height to fill the
     * landscape screen.
     */
    private int screenWidth;
    private int screenHeight;
    // 0: portrait, 1: fullscreen landscape
    private int fullscreenState = 0;
    /**
     * Watch-time mission that may be null, so every use is guarded; it counts only while the
     * status is playing and outside fullscreen.
     */
    private VideoWatchMission tracker;

    public VideoDetailPlayerView(Context context) {
        super(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getRealScreenHeight(context);
        // When the real screen height is reported as 0, fall back to the usable height plus the
        // status bar height.
        if (screenHeight == 0) {
            screenHeight = ScreenUtils.getScreenHeight(context) + ScreenUtils.getStatusBarHeight(context);
        }
        initViews();
    }

    private void initViews() {
        // Both views get full-size params and stay attached; bindVideo toggles their visibility so
        // only the one belonging to the current engine shows.
        webView = View.inflate(app, R.layout.view_player_web, null);
        playerView = new ExoPlayerView(app.getContext());
        playerView.setId(R.id.player_engine);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, params);
        addView(playerView, params);
        // Mode 1 is landscape fullscreen and mode 0 is portrait; the new mode is stored so a later
        // bindVideo keeps the same layout, and the tracker is paused while fullscreen.
        playerView.setOrientationListener(new ExoVideoPlaybackControlView.OrientationListener() {
            @Override
            public void onOrientationModeChanged(int mode) {
                fullscreenState = mode;
                app.getNewsController().getPlayerManager().setFullScreen(mode == 1);
                updatePlayerLayout(mode);
                if (mode == 0) {
                    if (tracker != null) {
                        tracker.setPaused(false);
                    }
                    sendPlayerMessage(R.id.msg_player_exit_fullscreen);
                } else if (mode == 1) {
                    if (tracker != null) {
                        tracker.setPaused(true);
                    }
                    sendPlayerMessage(R.id.msg_player_enter_fullscreen);
                }
            }
        });

        // The mission task depends on whether the hosting activity is in business mode.
        tracker = app.getMissionTaskHelper().getSecondaryMissionTask(isBusinessMode());
        webEngine = new WebPlayerEngine(this, app.getPlayerModule());
        // Only the ExoPlayer engine is tied to playerView; the web engine works against this view.
        exoEngine = new ExoPlayerEngine(this, app.getPlayerModule(), playerView, 0);
    }

    /**
     * Returns false whenever the context is not a BaseDetailActivity.
     */
    public boolean isBusinessMode() {
        if (getContext() instanceof BaseDetailActivity) {
            return ((BaseDetailActivity) getContext()).isBusinessMode();
        }
        return false;
    }

    /**
     * Reports portrait before the player view exists.
     */
    public boolean isPortrait() {
        if (playerView == null) {
            return true;
        }
        return playerView.getController().isPortrait();
    }

    public void toggleOrientation() {
        playerView.getController().toggleOrientation();
    }

    /**
     * Portrait uses a 16:9 box across the padded screen width: 1080 px wide with no padding gives
     * 1080 x 607 (607.5 truncated). Landscape swaps the screen sizes, e.g. 1920 x 1080. Nothing
     * changes while the view has no layout params.
     */
    private void updatePlayerLayout(int mode) {
        if (playerView.getLayoutParams() != null) {
            int width = screenWidth - playerView.getPaddingLeft()
                    - playerView.getPaddingRight();
            int height = (int) (width * 0.5625f);
            if (mode == 1) {
                width = screenHeight;
                height = screenWidth;
            }
            playerView.getLayoutParams().width = width;
            playerView.getLayoutParams().height = height;
            requestLayout();
        }
    }

    /**
     * Fits the web view to the video's aspect ratio in three bands. At 1.77 or wider it spans the
     * full width, so 1080 px and a 1920x1080 video give height 607. At 1.334 or narrower the
     * height is 0.75 of the width, so a square video gets 810 x 810. Between the two the height is
     * 9:16 of the width, so ratio 1.5 gives 910 x 607. With an unknown size only the height is set
     * and the width is left as it was.
     */
    private void updateWebLayout(int videoWidth, int videoHeight) {
        if (webView.getLayoutParams() != null) {
            int width = screenWidth - webView.getPaddingLeft()
                    - webView.getPaddingRight();
            if (videoWidth > 0 && videoHeight > 0) {
                float ratio = videoWidth / (float) videoHeight;
                if (ratio >= 1.77f) {
                    webView.getLayoutParams().width = width;
                    webView.getLayoutParams().height = (int) (width / ratio);
                    ((LinearLayout.LayoutParams) webView.getLayoutParams()).gravity = Gravity.CENTER;
                } else if (ratio <= 1.334f) {
                    int height = (int) (width * 0.75f);
                    webView.getLayoutParams().height = height;
                    webView.getLayoutParams().width = (int) (height * ratio);
                    ((LinearLayout.LayoutParams) webView.getLayoutParams()).gravity = Gravity.CENTER;
                } else {
                    int height = (int) (width * 0.5625f);
                    webView.getLayoutParams().height = height;
                    webView.getLayoutParams().width = (int) (height * ratio);
                    ((LinearLayout.LayoutParams) webView.getLayoutParams()).gravity = Gravity.CENTER;
                }
            } else {
                int height = (int) (width * 0.5625f);
                webView.getLayoutParams().height = height;
            }
        }
    }

    /**
     * Binding resets fetchMark and rebuilds the engine's state for this summary. It must run
     * before any load message, because onMessage reads videoSummary, task and currentEngine.
     */
    public void bindVideo(VideoNewsSummary summary, ATaskMark task, int position) {
        this.videoSummary = summary;
        this.task = task;
        this.position = position;
        this.fetchMark = null;
        String firstImageUrl = "";
        String videoUrl;
        // Type 6 videos play in the web engine; every other type uses ExoPlayer.
        if (summary.getVideoType() == 6) {
            currentEngine = webEngine;
            videoUrl = summary.getVideoUrl();
            webView.setVisibility(VISIBLE);
            playerView.setVisibility(GONE);
            updateWebLayout(summary.getVideoWidth(), summary.getVideoHeight());
        } else {
            currentEngine = exoEngine;
            // Without a URL the video id is used instead; it does not start with http, so
            // resolvePlayUrl will fetch a real URL for types 2 and 9.
            videoUrl = TextUtils.isEmpty(summary.getVideoUrl()) ? summary.getVideoId() : summary.getVideoUrl();
            webView.setVisibility(GONE);
            playerView.setVisibility(VISIBLE);
            // The shared ExoPlayer view is reset so the previous video's state does not carry
            // over.
            playerView.reset();
            // Reapplies the current fullscreen mode so rebinding while in landscape keeps the
            // landscape size.
            if (fullscreenState == 0) {
                updatePlayerLayout(0);
            } else {
                updatePlayerLayout(1);
            }
        }
        // The cover is set only when the summary has at least one image; the first image is used.
        if (summary.getImageList() != null && !summary.getImageList().isEmpty()) {
            firstImageUrl = summary.getImageList().get(0).getUrl();
            currentEngine.setCoverUrl(firstImageUrl);
        }
        currentEngine.setNewsId(summary.getId());
        currentEngine.setUrl(videoUrl);
        // After configuration the engine is handed to the shell player, and autoplay is posted one
        // second later as an auto-load message.
        currentEngine.markReady();
        attachEngine();
        sendEmptyMessageDelayed(R.id.msg_player_action_auto_load, 1000);
        if (DebugLog.DEBUG) {
            DebugLog.debug("player-continue", "playUrl:%s", videoSummary.getVideoUrl());
        }
        // Expects the summary's extra info to hold an entry for this task mark.
        videoSummary.getExtraInfo().get(task).setRead(true);
    }

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            // Both engines are destroyed because either may have been used by an earlier bind.
            case R.id.msg_player_action_destroy: {
                if (tracker != null) {
                    tracker.stop();
                }
                webEngine.destroy();
                exoEngine.destroy();
            }
            break;
            // Manual load: sets the tracker duration, logs a non-automatic play, then resolves a
            // URL for ExoPlayer or plays the web engine directly.
            case R.id.msg_player_action_load: {
                if (tracker != null) {
                    tracker.setDuration(videoSummary.getDuration());
                }
                NewsLogHelper.logPlay(app, task, videoSummary, false, position);
                if (currentEngine instanceof ExoPlayerEngine) {
                    resolvePlayUrl();
                } else {
                    currentEngine.play();
                }
            }
            break;
            // Same as manual load, except for the extra app event and the automatic flag passed to
            // logPlay.
            case R.id.msg_player_action_auto_load: {
                if (tracker != null) {
                    tracker.setDuration(videoSummary.getDuration());
                }
                app.onEvent(300015);
                NewsLogHelper.logPlay(app, task, videoSummary, true, position);
                if (currentEngine instanceof ExoPlayerEngine) {
                    resolvePlayUrl();
                } else {
                    currentEngine.play();
                }
            }
            break;
            case R.id.msg_player_action_pause:
                currentEngine.pause();
                break;
            // Only the playing status starts the tracker; paused, buffering, ended and error all
            // stop it before the status is passed to the engine.
            case R.id.msg_player_status_playing: {
                if (tracker != null) {
                    tracker.start();
                }
                currentEngine.onStatusChanged(message.what);
            }
            break;
            case R.id.msg_player_status_paused:
            case R.id.msg_player_status_buffering: {
                if (tracker != null) {
                    tracker.stop();
                }
                currentEngine.onStatusChanged(message.what);
            }
            break;
            case R.id.msg_player_status_ended: {
                if (tracker != null) {
                    tracker.stop();
                }
                currentEngine.onStatusChanged(R.id.msg_player_status_ended);
                // Play-next is posted to this view after 300 ms and then forwarded outward by the
                // play-next case below.
                sendEmptyMessageDelayed(R.id.msg_player_action_play_next, 300);
            }
            break;
            case R.id.msg_player_status_error: {
                if (tracker != null) {
                    tracker.stop();
                }
                NewsLogHelper.logSessionStart(app, "other error\n" + videoSummary.getVideoUrl());
                currentEngine.onStatusChanged(R.id.msg_player_status_error);
                sendEmptyMessageDelayed(R.id.msg_player_action_play_next, 300);
            }
            break;
            // Forwarded through sendPlayerMessage, so it is dropped when there is no network.
            case R.id.msg_player_action_play_next:
                sendPlayerMessage(R.id.msg_player_action_play_next);
                break;
            // Consumed here so it does not fall through to the default forwarding to the engine.
            case R.id.msg_player_enter_detail: {

            }
            break;
            case R.id.msg_player_web_ssl_error: {
                NewsLogHelper.logSessionStart(app, "ssl error\n" + videoSummary.getVideoUrl());
            }
            break;
            // Any other message id is passed to the current engine as a status change.
            default:
                currentEngine.onStatusChanged(message.what);
                break;
        }
    }

    /**
     * Builds a message and dispatches it through this view's own dispatchMessage, but only with
     * network available; offline, fullscreen enter/exit and play-next notices are not sent.
     */
    private void sendPlayerMessage(int message) {
        if (NetworkUtils.isNetworkAvailable()) {
            Message msg = Message.obtain();
            msg.what = message;

            dispatchMessage(msg);
        }
    }

    public void attachEngine() {
        app.getPlayerModule().getShellPlayer().setEngine(currentEngine);
    }

    /**
     * Buffering is set first because receiveResult loads a fetched URL only while the engine is
     * still buffering. A non-http URL for a type other than 2 or 9 starts no fetch and nothing
     * further happens here.
     */
    public void resolvePlayUrl() {
        //检查当前路径是否满足播放条件
        currentEngine.onStatusChanged(R.id.msg_player_status_buffering);
        String playUrl = currentEngine.getUrl();
        if (!TextUtils.isEmpty(playUrl) && (playUrl.startsWith("http:") || playUrl.startsWith("https:"))) {
            //直接获取到了播放地址直接开始播放
            currentEngine.setExtra(videoSummary.getVideoId());
            currentEngine.load();
        } else {
            if (videoSummary.getVideoType() == 2) {
                //如果没有，则重新获取
                currentEngine.setExtra(videoSummary.getVideoId());
                fetchYoutubeUrl(videoSummary.getVideoId());
            } else if (videoSummary.getVideoType() == 9) {
                currentEngine.setExtra(videoSummary.getVideoId());
                fetchQuickVideoUrl(videoSummary.getVideoId(), videoSummary.getQuickVideoExtData());
            }
        }
    }

    /**
     * 获取Youtube的真实视频地址
     */
    protected void fetchYoutubeUrl(String videoId) {
        if (DebugLog.DEBUG) {
            DebugLog.error(TAG, this + "==fetch Youtube Url:" + videoId);
        }
        // The Youtube mark comes from a pool keyed by video id; it is stored in fetchMark before
        // the request runs so the result can be matched.
        FetchYoutubeRealUrlTaskMark taskMark = app.getPlayerModule().getTaskMarkPool().obtainYoutubeMark(videoId);
        fetchMark = taskMark;
        app.getPlayerModule().getServiceWraper().runFetchYoutubeRealUrl(this, taskMark, videoId);
    }

    /**
     * 获取快的视频的真实视频地址
     */
    protected void fetchQuickVideoUrl(String url, String data) {
        String androidId = app.getDeviceConfig().getAndroidId();
        // Device id concatenated from the IMEI, the Android id and the ro.serialno system
        // property, then sent with the fetch request.
        String deviceId = app.getDeviceConfig().getImei() + androidId + DeviceUtils.getSystemProperty("ro.serialno");
        // A new mark is created for every call, unlike the pooled Youtube mark.
        FetchQuickVideoRealUrlTaskMark taskMark = new FetchQuickVideoRealUrlTaskMark(url);
        fetchMark = taskMark;
        app.getPlayerModule().getServiceWraper().runFetchQuickVideoRealUrl(this, taskMark, url, data, deviceId);
    }

    /**
     * Accepts only the current fetch mark of a Youtube or quick-video fetch. The URL is read from
     * the raw URL cache by video id, not from the result argument. It is loaded only if the engine
     * is still buffering; an empty URL is reported to the engine as an error status.
     */
    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object result) {
        if (taskMark == fetchMark && (taskMark instanceof FetchYoutubeRealUrlTaskMark || taskMark instanceof FetchQuickVideoRealUrlTaskMark)) {
            if (DebugLog.DEBUG) {
                DebugLog.error(TAG, this + "==receive result:" + videoSummary.getVideoId());
            }
            String playUrl = app.getPlayerModule().getPlayerRawCache().getUrlCache().get(videoSummary.getVideoId());
            if (!TextUtils.isEmpty(playUrl)) {
                if (currentEngine.getStatus() == R.id.msg_player_status_buffering) {
                    currentEngine.setUrl(playUrl);
                    currentEngine.load();
                } else {
                    if (DebugLog.DEBUG) {
                        DebugLog.error(TAG, this + " no handle");
                    }
                }
            } else {
                if (DebugLog.DEBUG) {
                    DebugLog.error(TAG, this + " empty real url");
                }
                currentEngine.onStatusChanged(R.id.msg_player_status_error);
            }
        }
    }
}
