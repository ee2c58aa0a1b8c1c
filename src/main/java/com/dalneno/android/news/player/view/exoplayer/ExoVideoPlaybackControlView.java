/*
 * A playback control overlay for a video player, with a title bar, a loading spinner, a play/pause
 * button, and a bottom bar showing times, a seek bar and a fullscreen toggle. setPlayer registers
 * the inner ComponentListener on the player. Player state changes, timeline changes and seek-bar
 * drags then flow through that listener into updateProgress, updatePlayPauseButton and the
 * visibility presets chosen by controllerStyle. A sensor listener, the fullscreen button and the
 * back button all route through setOrientationMode. That method locks the hosting Activity to
 * portrait or landscape and reports mode 0 (portrait) or 1 (landscape) to the OrientationListener.
 * Progress refresh and auto-hide run as Runnables posted on this view and are cancelled when it is
 * hidden or detached.
 */
package com.dalneno.android.news.player.view.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalneno.android.news.player.R;
import com.dalneno.android.news.player.listener.ActionListener;
import com.dalneno.base.android.mob.DebugLog;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.Formatter;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 播放控制面板
 */
public class ExoVideoPlaybackControlView extends FrameLayout implements View.OnClickListener {

    private LinearLayout topLayout;
    private ImageView backButton;
    private TextView titleView;
    private FrameLayout centerContentWrapper;
    private MaterialProgressBar loadingProgressBar;
    private TextView centerInfoView;
    private ImageView playButton;
    private LinearLayout bottomLayout;
    private TextView currentTimeView;
    private SeekBar seekBar;
    private TextView totalTimeView;
    private ImageView fullscreenButton;
    private OrientationEventListener orientationEventListener;

    /**
     * Posted by updateProgress so that it runs again about once per second while the player is
     * neither idle nor ended.
     */
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private final Runnable resetProgressAction = new Runnable() {
        @Override
        public void run() {
            resetProgressBar();
        }
    };

    /**
     * Posted by scheduleHide with showTimeoutMs as the delay, and cancelled by hide, by a seek-bar
     * touch and on detach.
     */
    private final Runnable hideAction =
            new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            };
    /**
     * Last accepted sensor angle, snapped to 0, 90, 180 or 270; it is reused when the sensor
     * reports an unknown orientation.
     */
    private int orientationDegrees = 0;
    private int rewindIncrementMs = 5000;
    private int fastForwardIncrementMs = 15000;
    private int showTimeoutMs = 5000;
    private boolean attachedToWindow;
    /**
     * Selects one of the visibility presets 0 to 3 used by applyControllerStyle and
     * applyPlaybackStyle; style 3 also switches the idle play icon.
     */
    public int controllerStyle;
    private boolean portrait = true;
    private ActionListener userActionListener;
    private VisibilityListener visibilityListener;
    private OrientationListener orientationListener;
    /**
     * Written on each progress refresh and compared in onLoadingChanged to tell whether playback
     * has stalled while loading.
     */
    private long lastPositionMs = -1; //上次播放位置
    private long lastTimeMs = 0;
    private boolean isLive = false; // 是否为直播
    private ExoPlayer player;
    /**
     * True when the timeline is non-empty and its last window is not dynamic; canSeek also
     * requires the current window to be seekable.
     */
    private boolean seekableWindow; //判断window是否可以seek
    /**
     * True while the user drags the seek bar, so that periodic refreshes do not overwrite the
     * current-time text.
     */
    private boolean scrubbing;
    private int currentPlaybackState = -1;
    private long hideAtMs;
    private final StringBuilder formatBuilder = new StringBuilder();
    /**
     * Writes into formatBuilder, which formatTime empties before each call, so each returned
     * string holds a single formatted time.
     */
    private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    private final Timeline.Window window = new Timeline.Window();
    private final ComponentListener componentListener;
    /**
     * Kept separate from window so that timeline callbacks do not overwrite the window that
     * canSeek and the skip methods read.
     */
    private Timeline.Window tempWindow = new Timeline.Window();

    public ImageView getPlay() {
        return playButton;
    }

    public MaterialProgressBar getLoadingProgressBar() {
        return loadingProgressBar;
    }

    public void setmCurrentPlaybackState(int currentPlaybackState) {
        this.currentPlaybackState = currentPlaybackState;
    }


    public ExoVideoPlaybackControlView(Context context) {
        this(context, null);
    }

    public ExoVideoPlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoVideoPlaybackControlView(
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before initViews because initViews registers this listener on the seek bar; in
        // the reverse order the seek bar would get a null listener.
        componentListener = new ComponentListener();
        LayoutInflater.from(context).inflate(R.layout.view_exo_playback_control, this);
        initViews();
        initOrientationListener();
    }

    private void initViews() {
        topLayout = findViewById(R.id.layout_top);
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        centerContentWrapper = findViewById(R.id.centerContentWrapper);
        loadingProgressBar = findViewById(R.id.loading);
        centerInfoView = findViewById(R.id.centerInfo);
        playButton = findViewById(R.id.play);
        bottomLayout = findViewById(R.id.layout_bottom);
        currentTimeView = findViewById(R.id.current);
        seekBar = findViewById(R.id.bottom_seek_progress);
        totalTimeView = findViewById(R.id.total);
        fullscreenButton = findViewById(R.id.fullscreen);

        bottomLayout.setVisibility(VISIBLE);
        titleView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        // The seek bar works in thousandths of the duration, matching positionToProgress and
        // progressToPosition.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(componentListener);
    }

    public void setTopWrapperTextSize(float size) {
        // Float.MIN_VALUE acts as a sentinel that leaves the title's text size unchanged.
        if (size != Float.MIN_VALUE) {
            titleView.setTextSize(size);
        }
    }

    private void initOrientationListener() {
        orientationEventListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Sensor angles are acted on only when an OrientationListener is set and the
                // system auto-rotate setting is on.
                if (orientationListener != null && isAutoRotationEnabled()) {
                    if (orientation == ORIENTATION_UNKNOWN) { //方向未知时沿用上次记录的角度
                        // An unknown angle reapplies the mode for the last accepted angle: 90 or
                        // 270 gives landscape, and 0 or 180 gives portrait.
                        if (orientationDegrees != 0 && orientationDegrees != 180) {
                            setOrientationMode(1);
                        } else {
                            setOrientationMode(0);
                        }
                        return;
                    }
                    int newOrientation = 0;
                    // Only angles within 10 degrees of a right angle count; for example 95 snaps
                    // to 90 and selects landscape, while 45 falls in no band and is ignored.
                    if (orientation > 350 || orientation < 10) { //0度，正向向上
                        newOrientation = 0;
                    } else if (orientation > 80 && orientation < 100) { //90度，旋转90度向右，即向右倾斜
                        newOrientation = 90;
                    } else if (orientation > 170 && orientation < 190) { //180度，向上旋转了180度
                        newOrientation = 180;
                    } else if (orientation > 260 && orientation < 280) {//270度，旋转了270度，即向左倾斜
                        newOrientation = 270;

                    } else {
                        return;
                    }
                    orientationDegrees = newOrientation;
                    if (newOrientation == 0 || newOrientation == 180) {
                        setOrientationMode(0);
                    } else {
                        setOrientationMode(1);
                    }
                }
            }
        };
        // Enabled here and again in onAttachedToWindow; disabled in onDetachedFromWindow.
        orientationEventListener.enable();
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(ExoPlayer player) {
        // Returns early for the same player so that the listener is not added twice; any previous
        // player has the listener removed before the swap.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
        }
        updateAll();
    }

    public void setOrientationListener(OrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    public void setTvTitle(String title) {
        titleView.setText(title);
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void toggleOrientation() {
        // Without an OrientationListener only the portrait flag flips, because setOrientationMode
        // does nothing in that case.
        if (orientationListener == null) {
            setPortrait(!portrait);
        } else {
            setOrientationMode(portrait ? 1 : 0);
        }
    }

    public void setRewindIncrementMs(int rewindMs) {
        this.rewindIncrementMs = rewindMs;
    }

    public void setFastForwardIncrementMs(int fastForwardMs) {
        this.fastForwardIncrementMs = fastForwardMs;
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    public void showAndScheduleHide() {
        // show refreshes the views only when the panel was hidden, but scheduleHide restarts the
        // timeout on every call.
        show();
        scheduleHide();
    }

    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(getVisibility());
            }
            updateAll();
        }
    }

    public void hide() {
        if (isVisible()) {
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(getVisibility());
            }
            // Stops the periodic progress refresh and any pending auto-hide while the panel is
            // gone.
            removeCallbacks(updateProgressAction);
            removeCallbacks(hideAction);
            hideAtMs = C.TIME_UNSET;
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    private void scheduleHide() {
        removeCallbacks(hideAction);
        // A timeout of zero or less disables auto-hide; the deadline is still recorded while
        // detached, but the Runnable is posted only when attached.
        if (showTimeoutMs > 0) {
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
            if (attachedToWindow) {
                postDelayed(hideAction, showTimeoutMs);
            }
        } else {
            hideAtMs = C.TIME_UNSET;
        }
    }

    private void updateAll() {
        updatePlayPauseButton();
        updateProgress();
    }

    private void updatePlayPauseButton() {
        // Skipped while hidden or detached; show and onAttachedToWindow call updateAll again,
        // which brings the button up to date.
        if (!isVisible() || !attachedToWindow) {
            return;
        }
        boolean playing = player != null && player.getPlayWhenReady();
        updatePlayButton(playing);
    }

    public void updatePlayButton(boolean playing) {
        String contentDescription = getResources().getString(
                playing ? R.string.exo_controls_pause_description : R.string.exo_controls_play_description);
        playButton.setContentDescription(contentDescription);
        // The pause icon is shown while playing; otherwise style 3 gets gif_flag and every other
        // style gets video_flag.
        playButton.setImageResource(playing ? R.drawable.ic_pause_36dp : (controllerStyle != 3 ? R.drawable.video_flag : R.drawable.gif_flag));
    }

    private boolean canSeek() {
        boolean isSeekable = false;
        // The current window's seekable flag from the player's timeline is combined with
        // seekableWindow, and seeking is allowed only when both are set.
        Timeline timeline = player != null ? player.getCurrentTimeline() : null;
        if (timeline != null && !timeline.isEmpty()) {
            timeline.getWindow(player.getCurrentWindowIndex(), window);
            isSeekable = window.isSeekable;
        }
        isSeekable = isSeekable && seekableWindow;
        return isSeekable;
    }

    private void updateProgress() {
        if (!isVisible() || !attachedToWindow) {
            return;
        }
        // This local shadows the field and is true only when a player exists and play-when-ready
        // is set; otherwise the bottom bar is hidden and no refresh is scheduled.
        boolean attachedToWindow = player != null && player.getPlayWhenReady();
        if (attachedToWindow) {
            bottomLayout.setVisibility(VISIBLE);
            long duration = player == null ? 0 : player.getDuration();
            long position = player == null ? 0 : player.getCurrentPosition();
            lastPositionMs = position;
            // For live HLS streams both labels and the seek position are shown as zero.
            if (isLive) {
                duration = 0;
                position = 0;
            }
            totalTimeView.setText(formatTime(duration));
            if (!scrubbing) {
                currentTimeView.setText(formatTime(position));
            }
            if (canSeek()) {
                seekBar.setEnabled(true);
                seekBar.setProgress(positionToProgress(position));
            } else {
                seekBar.setEnabled(false);
                seekBar.setProgress(0);
            }
            long bufferedPosition = player != null ? player.getBufferedPosition() : 0;
            seekBar.setSecondaryProgress(positionToProgress(bufferedPosition));
            // Remove scheduled updates.
            removeCallbacks(updateProgressAction);
            // Schedule an update if necessary.
            int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
            if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
                long delayMs;
                if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                    // Aligns the next refresh to the next whole second of position; for example at
                    // 12300 ms the delay is 700 ms, while at 12850 ms it is 150 ms, which is under
                    // 200, so it becomes 1150.
                    delayMs = 1000 - (position % 1000);
                    if (delayMs < 200) {
                        delayMs += 1000;
                    }
                } else {
                    // While paused or buffering the refresh simply repeats every second.
                    delayMs = 1000;
                }
                postDelayed(updateProgressAction, delayMs);
            }
        } else {
            bottomLayout.setVisibility(GONE);
        }
    }

    private void resetProgressBar() {
        seekBar.setEnabled(false);
        seekBar.setProgress(1000);
        postDelayed(resetProgressAction, 1000);
    }

    private synchronized void setOrientationMode(int mode) {
        // Without a listener or an Activity context nothing changes, not even the portrait flag.
        if (orientationListener == null) {
            return;
        }
        final Context context = getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        switch (mode) {
            case 0:
                setPortrait(true);
                fullscreenButton.setImageResource(R.drawable.ic_fullscreen_24dp);
                setChildVisibilities(GONE, VISIBLE, VISIBLE, GONE);
                // 7 is the ActivityInfo value for sensor portrait; landscape below uses 6, sensor
                // landscape.
                activity.setRequestedOrientation(7);
                break;
            case 1:
                setPortrait(false);
                fullscreenButton.setImageResource(R.drawable.ic_fullscreen_exit_24dp);
                // Landscape shows the top bar so that the back button is reachable.
                setChildVisibilities(VISIBLE, VISIBLE, VISIBLE, GONE);
                activity.setRequestedOrientation(6);
                break;
        }
        orientationListener.onOrientationModeChanged(mode);
    }

    private int positionToProgress(long position) {
        long duration = player == null ? C.TIME_UNSET : player.getDuration();
        // An unknown or zero duration maps to 0; for example position 50000 with duration 200000
        // gives 50000*1000/200000 = 250.
        return duration == C.TIME_UNSET || duration == 0 ? 0 : ((int) ((position * 1000) / duration));
    }

    private long progressToPosition(int progress) {
        long duration = player == null ? C.TIME_UNSET : player.getDuration();
        // Inverse of positionToProgress: progress 250 with duration 200000 gives 200000*250/1000 =
        // 50000 ms.
        return duration == C.TIME_UNSET ? 0 : (duration * progress) / 1000;
    }

    //毫秒转换格式为 00:00
    private String formatTime(long timeMs) {
        // The 500 ms added before dividing rounds to the nearest second; 3723400 ms becomes 3723
        // s, shown as 1:02:03, and 59600 ms becomes 60 s, shown as 01:00.
        long totalSeconds = ((timeMs == C.TIME_UNSET) ? 0 : timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private void skipToPrevious() {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline == null) {
            return;
        }
        int windowIndex = player.getCurrentWindowIndex();
        timeline.getWindow(windowIndex, window);
        // Goes to the previous window only when one exists and either playback is within its first
        // 3 seconds or the window is live and not seekable; otherwise it restarts the current
        // window at 0.
        if (windowIndex > 0 && (player.getCurrentPosition() <= 3000 || window.isDynamic && !window.isSeekable)) {
            player.seekToDefaultPosition(windowIndex - 1);
        } else {
            player.seekTo(0);
        }
    }

    private void skipToNext() {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline == null) {
            return;
        }
        int windowIndex = player.getCurrentWindowIndex();
        // Moves to the next window when there is one; at the last window, only a dynamic window is
        // sent back to its default position, and a static one is left alone.
        if (windowIndex < timeline.getWindowCount() - 1) {
            player.seekToDefaultPosition(windowIndex + 1);
        } else if (timeline.getWindow(windowIndex, window, false).isDynamic) {
            player.seekToDefaultPosition();
        }
    }

    private void rewind() {
        if (rewindIncrementMs <= 0) {
            return;
        }
        // Clamped at 0, so at 3000 ms a 5000 ms rewind lands on the start.
        player.seekTo(Math.max(player.getCurrentPosition() - rewindIncrementMs, 0));
    }

    private void fastForward() {
        if (fastForwardIncrementMs <= 0) {
            return;
        }
        player.seekTo(Math.min(player.getCurrentPosition() + fastForwardIncrementMs, player.getDuration()));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        // The sensor listener runs only while attached, which pairs with the disable call in
        // onDetachedFromWindow.
        orientationEventListener.enable();
        updateAll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        orientationEventListener.disable();
        // Pending refreshes and hides are dropped, because scheduleHide and updateProgress do not
        // post again until the view is reattached.
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key releases, and all keys while no player is set, go to the default dispatch.
        if (player == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                rewind();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                fastForward();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                player.setPlayWhenReady(!player.getPlayWhenReady());
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                skipToNext();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                skipToPrevious();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.setPlayWhenReady(true);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.setPlayWhenReady(false);
                break;
            default:
                // Unhandled key-downs are reported as not consumed; they are not passed to the
                // superclass.
                return false;
        }
        // Each handled key reveals the panel and restarts its hide timer.
        showAndScheduleHide();
        return true;
    }

    /**
     * @return 是否允许系统自动旋转成横竖屏
     */
    private boolean isAutoRotationEnabled() {
        int result = 0;
        try {
            // Reads the system auto-rotate switch; a missing setting leaves result at 0 and counts
            // as disabled.
            result = Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        if (1 == result) {
            return true;
        }
        return false;
    }


    /**
     * Single object that receives both seek-bar drags and player events, so drag state (scrubbing)
     * and player updates share this view's fields.
     */
    public class ComponentListener implements SeekBar.OnSeekBarChangeListener, Player.EventListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Cancels auto-hide so that the panel stays up during a drag; onStopTrackingTouch
            // schedules it again.
            removeCallbacks(hideAction);
            scrubbing = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                ExoVideoPlaybackControlView.this.seekBar.setProgress(progress);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            scrubbing = false;
            // The seek is applied only when the drag ends, converting thousandths of the duration
            // back to milliseconds.
            player.seekTo(progressToPosition(seekBar.getProgress()));
            scheduleHide();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updatePlayPauseButton();
            updateProgress();
            // While idle or buffering only the spinner shows; style 2 keeps the top bar as well.
            if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_BUFFERING) {
                if (controllerStyle != 2) {
                    setChildVisibilities(GONE, GONE, GONE, VISIBLE);
                } else {
                    setChildVisibilities(VISIBLE, GONE, GONE, VISIBLE);
                }
            } else if ((playbackState == Player.STATE_READY && player.getPlayWhenReady()) || playbackState == Player.STATE_ENDED) {
                applyPlaybackStyle();
                hide();
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            updateProgress();
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            // seekableWindow is refreshed from the last window, and isLive is refreshed only when
            // the manifest is HLS; other manifests leave isLive at its previous value.
            seekableWindow = !timeline.isEmpty() && !timeline.getWindow(timeline.getWindowCount() - 1, tempWindow)
                    .isDynamic;
            if (manifest instanceof HlsManifest) {
                HlsManifest hlsManifest = (HlsManifest) manifest;
                // An HLS playlist without an end tag and without a declared playlist type is
                // treated as live.
                isLive = !hlsManifest.mediaPlaylist.hasEndTag &&
                        hlsManifest.mediaPlaylist.playlistType == HlsMediaPlaylist.PLAYLIST_TYPE_UNKNOWN;
                if (DebugLog.isDebug) {
                    DebugLog.d("ComponentListener", "time->", formatTime(hlsManifest.mediaPlaylist.startOffsetUs));
                }
            }
            updateProgress();
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // Shows the panel when loading starts and the position has not moved since the last
            // progress refresh; any other change hides a visible panel.
            if (isLoading && lastPositionMs == player.getCurrentPosition()) {
                show();
            } else if (isVisible()) {
                hide();
            }
        }

        @Override
        public void onSeekProcessed() {
        }
    }

    /**
     * Listener to be notified about changes of the visibility of the UI control.
     */
    public interface VisibilityListener {

        /**
         * Called when the visibility changes.
         *
         * @param visibility The new visibility. Either {@link View#VISIBLE} or {@link View#GONE}.
         */
        void onVisibilityChanged(int visibility);
    }

    public void setVideoControllerStyle(int controllerStyle) {
        this.controllerStyle = controllerStyle;
        // The preset is applied immediately, so this also resets the child visibilities that the
        // loading and playing states change.
        applyControllerStyle();
    }

    /**
     * Idle-state presets: styles 0, 1 and 3 show only the play button, and style 2 shows top,
     * bottom and play; other values change nothing.
     */
    public void applyControllerStyle() {
        switch (controllerStyle) {
            case 0:
                setFullScreenVisible(VISIBLE);
                setChildVisibilities(GONE, GONE, VISIBLE, GONE);
                break;
            case 1:
                setFullScreenVisible(GONE);
                setChildVisibilities(GONE, GONE, VISIBLE, GONE);
                break;
            case 2:
                setFullScreenVisible(VISIBLE);
                setChildVisibilities(VISIBLE, VISIBLE, VISIBLE, GONE);
                break;
            case 3:
                setFullScreenVisible(GONE);
                setChildVisibilities(GONE, GONE, VISIBLE, GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Playing-state presets, applied from onPlayerStateChanged; they differ from
     * applyControllerStyle only for styles 0 and 1, which also show the bottom bar.
     */
    private void applyPlaybackStyle() {
        switch (controllerStyle) {
            case 0:
                setFullScreenVisible(VISIBLE);
                setChildVisibilities(GONE, VISIBLE, VISIBLE, GONE);
                break;
            case 1:
                setFullScreenVisible(GONE);
                setChildVisibilities(GONE, VISIBLE, VISIBLE, GONE);
                break;
            case 2:
                setFullScreenVisible(VISIBLE);
                setChildVisibilities(VISIBLE, VISIBLE, VISIBLE, GONE);
                break;
            case 3:
                setFullScreenVisible(GONE);
                setChildVisibilities(GONE, GONE, VISIBLE, GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Parameters follow the order top bar, bottom bar, play button, loading spinner, and each
     * takes a View visibility constant.
     */
    public void setChildVisibilities(int topVisibility, int bottomVisibility, int playVisibility, int loadingVisibility) {
        topLayout.setVisibility(topVisibility);
        bottomLayout.setVisibility(bottomVisibility);
        playButton.setVisibility(playVisibility);
        loadingProgressBar.setVisibility(loadingVisibility);
        topLayout.postInvalidate();
        bottomLayout.postInvalidate();
        playButton.postInvalidate();
        loadingProgressBar.postInvalidate();
    }

    public void setFullScreenVisible(int visible) {
        fullscreenButton.setVisibility(visible);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play) {
            // A registered ActionListener takes over the play button, and the player is left
            // untouched.
            if (userActionListener != null) {
                userActionListener.onTriggered();
                return;
            }
            if (player != null) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
            }
        } else if (id == R.id.fullscreen) {
            // The fullscreen button toggles between landscape (mode 1) and portrait (mode 0).
            if (portrait) {
                setOrientationMode(1);
            } else {
                setOrientationMode(0);
            }
        } else if (id == R.id.back) { //横屏下返回
            // Back only leaves landscape; in portrait it does nothing here.
            if (!portrait) {
                setOrientationMode(0);
            }
        }
    }

    public void setIMultiPlayerUserAction(ActionListener listener) {
        this.userActionListener = listener;
    }

    public interface OrientationListener {
        void onOrientationModeChanged(int orientationMode);
    }
}
