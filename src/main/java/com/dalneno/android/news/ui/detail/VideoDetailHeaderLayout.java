/*
 * Hosts the video player at the top of the detail page and plays recommended videos in turn. setup
 * must run first: it obtains the detail and recommendation task marks, inflates the layout, adds a
 * VideoDetailPlayerView to the player container and plays the given item. A play-next message
 * makes playNextVideo choose the next unread video cached under the recommendation mark and show
 * its title in a tip that hides after five seconds. Stop, destroy, load and hide events are passed
 * to the player, and onEvent and onMessage do nothing until setup has run.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.contentsdk.task.TaskMarkProvider;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.video.VideoDetailPlayerView;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 视频详情页播放器布局
 */
public class VideoDetailHeaderLayout extends CommonInfoView<NewsApplication> {

    @Bind(R.id.player_controls)
    ViewGroup videoPlayerLayout;

    @Bind(R.id.play_next_video_tip)
    TextView playNextVideoTip;

    /**
     * Created in setup, so it stays null until then; the lifecycle callbacks check for null before
     * using it.
     */
    private VideoDetailPlayerView playerView;

    private ItemCache newsItemCache;

    private ATaskMark playerTaskMark;

    /**
     * Task mark whose cached items are the recommendation list that playNextVideo walks to pick the
     * next video.
     */
    private ATaskMark nextVideoTaskMark;

    /**
     * Index in the recommendation list of the video last played by playNextVideo; -1 means none
     * has been played yet, so the search starts from index 0.
     */
    private int currentPlayIndex = -1;

    /**
     * Set by setup; onEvent and onMessage return at once while it is false, because the task
     * marks, cache and views they use are not set up yet.
     */
    private boolean initialized = false;

    public VideoDetailHeaderLayout(Context context) {
        super(context);
    }

    public VideoDetailHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setup(VideoNewsSummary item) {

        initialized = true;

        TaskMarkProvider taskMarkProvider = app.getContentModule().getNewsTaskMarkPool();

        playerTaskMark = taskMarkProvider.obtainFetchVideoNewsDetailTaskMark(item.getNewsId(), app.getAppName());
        nextVideoTaskMark = taskMarkProvider.obtainVideoRecommendDataTaskMark(item.getNewsId(), app.getAppName());

        newsItemCache = app.getContentModule().getNewsItemCache();

        inflateLayout(R.layout.view_video_detail_player_header);
        ButterKnife.bind(this);

        playerView = new VideoDetailPlayerView(getContext());
        playerView.setBackgroundColor(getResources().getColor(R.color.common_black));
        // Index 0 puts the player first among the container's children, so views already in the
        // container are drawn above it.
        videoPlayerLayout.addView(playerView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Resets playback to before the first recommendation, so playNextVideo starts again from
        // index 0.
        currentPlayIndex = -1;
        playerView.bindVideo(item, playerTaskMark, 10);
    }

    /**
     * Scans the cached recommendations after currentPlayIndex and plays the first VideoNewsSummary
     * not yet marked read. For example, with current -1 and items [non-video, read video, unread
     * video], indexes 0 and 1 are skipped and index 2 is played, leaving current at 2. If no such
     * item exists, nothing is played and the index is kept.
     */
    private void playNextVideo() {

        ArrayList recommendItems = newsItemCache.getItemsByMark(nextVideoTaskMark);

        if (DebugLog.enabled) {
            DebugLog.d("player-continue", ">>>>>playNextVideo(current<%d>)", currentPlayIndex);
        }

        int recommendCount = recommendItems.size();
        for (int i = 0; i < recommendCount; ++i) {

            if (i > currentPlayIndex) {

                BaseNewsItem item = (BaseNewsItem) recommendItems.get(i);
                if (item instanceof VideoNewsSummary) {

                    VideoNewsSummary video = (VideoNewsSummary) item;
                    if (!video.isReadByExtra()) {

                        playerView.bindVideo(video, nextVideoTaskMark, 16);
                        showPlayNextTip(video.getTitle());

                        currentPlayIndex = i;

                        Message message = Message.obtain();
                        message.obj = video.getTitle();
                        message.what = R.id.msg_next_video_title;
                        dispatchMessage(message);

                        break;
                    }
                }
            }
        }

        if (DebugLog.enabled) {
            DebugLog.d("player-continue", "<<<<<<<playNextVideo(current<%d>)", currentPlayIndex);
        }
    }

    /**
     * Hiding on tap leaves any pending delayed hide message queued; when it fires it sets GONE
     * again, which changes nothing.
     */
    @OnClick(R.id.play_next_video_tip)
    protected void hidePlayNextVideoTips() {
        playNextVideoTip.setVisibility(GONE);
    }

    private void showPlayNextTip(String newTitle) {

        String tips = String.format(Locale.ENGLISH,
                app.getResources().getString(R.string.video_detail_play_next_tip),
                newTitle);

        playNextVideoTip.setText(tips);
        playNextVideoTip.setVisibility(VISIBLE);

        // Removing the pending hide first restarts the five-second timer, so a tip shown for a
        // second video is not hidden early by the message left over from the first.
        removeMessages(R.id.msg_hide_switch_playing_tip);
        sendEmptyMessageDelayed(R.id.msg_hide_switch_playing_tip, 5000);
    }

    public VideoDetailPlayerView getPlayerView() {
        return playerView;
    }

    @Override
    public void onEvent(int event) {

        if (!initialized)
            return;

        if (playerView != null) {
            playerView.attachEngine();
        }
    }

    @Override
    public void onMessage(Message msg) {

        if (!initialized)
            return;

        switch (msg.what) {
            case R.id.msg_player_action_destroy:

                if (playerView != null) {
                    playerView.onMessage(msg);
                }
                break;

            case R.id.msg_player_action_play_next:
                playNextVideo();
                break;

            // Passes the stop on to the application and drops the player's queued load and
            // auto-load messages, so playback does not start again after stopping.
            case R.id.msg_player_action_stop:

                app.sendEmptyMessage(R.id.msg_player_action_stop);

                if (playerView != null) {
                    playerView.removeMessages(R.id.msg_player_action_auto_load);
                    playerView.removeMessages(R.id.msg_player_action_load);
                }

                break;

            case R.id.msg_hide_switch_playing_tip:
                playNextVideoTip.setVisibility(GONE);
                break;
        }
    }

    /**
     * Loading and hiding both send the player a destroy message, the same path the
     * msg_player_action_destroy case takes.
     */
    @Override
    protected void onLoad() {
        super.onLoad();

        if (playerView != null) {

            Message msg = Message.obtain();
            msg.what = R.id.msg_player_action_destroy;
            playerView.onMessage(msg);
        }
    }

    @Override
    public void onHide() {
        super.onHide();

        if (playerView != null) {

            Message msg = Message.obtain();
            msg.what = R.id.msg_player_action_destroy;
            playerView.onMessage(msg);
        }
    }

}
