/*
 * Plays one news video in a native player view and turns the view's numeric playback states into
 * status message ids for infoView. load() takes the url set up by the base engine, registers this
 * engine with the shell player and passes http or https urls to the view together with the extra
 * value; any other url is reported as an error. The view reports state changes to dispatchStatus
 * and user taps to onTriggered. The stop, finish and error callbacks put the cover and title back
 * and reset the controller, while the loading and playing callbacks hide the title and switch
 * between the play icon and the loading bar.
 */
package com.dalneno.android.news.player.engine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.R;
import com.dalneno.android.news.player.listener.ActionListener;
import com.dalneno.android.news.player.view.exoplayer.ExoPlayerView;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * exoplayer
 */

public class ExoPlayerEngine extends BasePlayerEngine implements View.OnClickListener, ActionListener, ExoPlayerView.PlayerUserAction {
    private ExoPlayerView playerView;
    private TextView durationText;
    private ImageView coverImage;
    private View loadingBar;
    private ImageView playIcon;
    private int controlStyle;
    private PlayerModule playerModule;

    /**
     * Cover, loading bar and play icon all come from the player view, so a view under
     * R.id.player_engine must exist or construction fails. The cover only opens the detail screen
     * when controlStyle is 1.
     */
    public ExoPlayerEngine(CommonInfoView infoView, PlayerModule shellPlayer, ViewGroup engineView, int controlStyle) {
        super(infoView, shellPlayer);
        playerModule = shellPlayer;
        this.controlStyle = controlStyle;
        playerView = (ExoPlayerView) engineView.findViewById(R.id.player_engine);
        durationText = (TextView) engineView.findViewById(R.id.tv_video_duration);
        coverImage = playerView.getFrameCover();
        loadingBar = playerView.getLoadingProgressBar();
        playIcon = playerView.getPlayImage();
        playerView.setVideoControllerStyle(this.controlStyle);
        playerView.setIMultiPlayerUserAction(this);
        if (controlStyle == 1) {
            coverImage.setOnClickListener(this);
        }
    }

    @Override
    public void load() {
        super.load();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        shellPlayer.setEngine(this);

        // Only network urls are played; any other url, such as a local path, sets the error status
        // and nothing is loaded.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            doLoadVideo(url, extra);
        } else {
            setStatus(R.id.msg_player_status_error);
        }
    }

    /**
     * Shows the title in the duration slot when there is one. Otherwise it uses INVISIBLE instead
     * of GONE, so the slot keeps its space in the layout.
     */
    private void updateDurationText() {
        if (durationText == null) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(title);
        } else {
            durationText.setVisibility(View.INVISIBLE);
        }
    }

    private void doLoadVideo(String realPath, String fakePath) {
        if (DebugLog.DEBUG) {
            DebugLog.e("player-engine", this + "==doLoadVideo" + ":" + realPath.hashCode());
        }
        // The engine registers for state callbacks before play starts, so the first state change
        // already reaches dispatchStatus.
        playerView.setPlayStatusChanged(this);
        playerView.play("", realPath, fakePath, true);
    }

    @Override
    public void stop() {
        super.stop();
        playerView.stop();
        setStatus(R.id.msg_player_status_stop);
    }

    @Override
    public void pause() {
        super.pause();
        playerView.pause();
    }

    @Override
    public void destroy() {
        super.destroy();
        // onStop runs first so the cover, title and controller are restored before the engine
        // leaves the shell player and the view is stopped.
        onStop();
        shellPlayer.removeEngine(this);
        playerView.stop();
    }

    @Override
    public void onError() {
        super.onError();
        loadImage(coverUrl, coverImage);
        updateDurationText();
        // The retry toast is the only visible sign of failure; after it the controller is reset
        // just as in onFinish and onStop.
        Toast.makeText(infoView.getContext(), R.string.mui__load_error_retry, Toast.LENGTH_LONG).show();
        resetController();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        loadImage(coverUrl, coverImage);
        updateDurationText();
        resetController();
    }

    @Override
    public void onWait() {
        super.onWait();
        if (durationText != null) {
            durationText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
        if (durationText != null) {
            durationText.setVisibility(View.INVISIBLE);
        }
        // While playing, the play icon is visible and the loading bar is GONE; onLoading swaps
        // these two.
        setControlVisibility(View.VISIBLE, View.GONE);
    }

    @Override
    public void onLoading() {
        super.onLoading();
        if (durationText != null) {
            durationText.setVisibility(View.INVISIBLE);
        }
        setControlVisibility(View.GONE, View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        loadImage(coverUrl, coverImage);
        updateDurationText();
        resetController();
    }

    private void resetController() {
        if (playerView != null) {
            playerView.reset();
        }
    }

    /**
     * Maps the view's state codes 0 to 4 to status message ids. For example, status 3 becomes the
     * buffering id, and if this.status already holds that id, no message is sent. Codes outside 0
     * to 4, such as 7, are dropped.
     */
    @Override
    public void dispatchStatus(int status) {
        int msg;
        boolean unknown = false;
        switch (status) {
            case 0:
                msg = R.id.msg_player_status_ended;
                break;
            case 1:
                msg = R.id.msg_player_status_playing;
                break;
            case 2:
                msg = R.id.msg_player_status_paused;
                break;
            case 3:
                msg = R.id.msg_player_status_buffering;
                break;
            case 4:
                msg = R.id.msg_player_status_error;
                break;
            default:
                msg = 0;
                unknown = true;
                break;
        }

        // only forward known states that differ from the current one
        if (this.status != msg && !unknown) {
            infoView.sendEmptyMessage(msg);
        }
    }

    private void setControlVisibility(int playIconVisibility, int progreesbarVisibility) {
        if (playIcon != null) {
            playIcon.setVisibility(playIconVisibility);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(progreesbarVisibility);
        }
    }


    public void openDetail() {
        infoView.sendEmptyMessage(R.id.msg_player_enter_detail);
    }

    @Override
    public void onTriggered() {
        // If the engine is playing, a tap pauses it. Otherwise, when the player exists but
        // getPlayWhenReady is false, playback was paused and is resumed in place. If there is no
        // player yet, or playWhenReady is already true but nothing is playing, infoView is asked
        // to load again.
        if (isPlaying()) {
            pause();
        } else {
            if (playerView.getPlayer() != null) {
                if (!playerView.getPlayer().getPlayWhenReady()) {
                    playerView.resume();
                } else {
                    infoView.sendEmptyMessage(R.id.msg_player_action_load);
                }
            } else {
                infoView.sendEmptyMessage(R.id.msg_player_action_load);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This listener is only set on the cover, and only in control style 1.
        openDetail();
    }
}
