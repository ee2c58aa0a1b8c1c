/*
 * Plays a video URL in an ExoPlayerView inside a CommonInfoView. The view reports numeric state
 * codes through onStatusChanged, which maps them to status ids for setStatus, and the hooks then
 * switch the cover, play flag and loading view. Stop, wait and error release the underlying
 * player, while pause only pauses it; taps on the cover, the flag, or the view's own control are
 * routed to pause or to a load request on the info view.
 */
package com.dalneno.android.news.player.engine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.R;
import com.dalneno.android.news.player.listener.ActionListener;
import com.dalneno.android.news.player.utils.ProgressStore;
import com.dalneno.android.news.player.view.exoplayer.ExoPlayerView;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class VideoPlayerEngine extends BasePlayerEngine implements View.OnClickListener, ActionListener, ExoPlayerView.PlayerUserAction {
    private ExoPlayerView videoView;
    private ImageView flagImage;
    private View coverView;
    private View loadingView;

    public VideoPlayerEngine(CommonInfoView infoView, PlayerModule module) {
        super(infoView, module);
        videoView = (ExoPlayerView) infoView.findViewById(R.id.player_engine);
        flagImage = (ImageView) infoView.findViewById(R.id.player_flag);
        loadingView = infoView.findViewById(R.id.player_loading);
        coverView = infoView.findViewById(R.id.player_cover);
        videoView.setPlayStatusChanged(this);
        // The frame cover is display only; taps are taken by the separate cover view wired below.
        videoView.getFrameCover().setEnabled(false);
        videoView.getFrameCover().setClickable(false);
        videoView.getFrameCover().setImageResource(R.drawable.default_image);
        coverView.setOnClickListener(this);
        flagImage.setOnClickListener(this);
        videoView.setVideoControllerStyle(3);
        videoView.setIMultiPlayerUserAction(this);
    }

    @Override
    public void load() {
        shellPlayer.setEngine(this);
        // An empty URL still registers the engine but starts nothing and leaves the status
        // unchanged.
        if (!TextUtils.isEmpty(url)) {
            // Buffering is set before the view starts so the loading view shows at once.
            setStatus(R.id.msg_player_status_buffering);
            ProgressStore.clearProgress(infoView.getContext(), url);
            videoView.setPlayStatusChanged(this);
            videoView.play(url, true);
        }
    }

    @Override
    public void stop() {
        super.stop();
        videoView.pause();
        setStatus(R.id.msg_player_status_stop);
    }

    @Override
    public void pause() {
        super.pause();
        videoView.pause();
        setStatus(R.id.msg_player_status_paused);
    }

    @Override
    public void destroy() {
        super.destroy();
        shellPlayer.removeEngine(this);
        videoView.pause();
        // The stop status makes onStop release the player; if the status was already stop,
        // setStatus skips it and nothing is released here.
        setStatus(R.id.msg_player_status_stop);
    }

    @Override
    public void onError() {
        super.onError();
        loadImage(coverUrl, videoView.getFrameCover());
        flagImage.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        releasePlayer();
    }

    @Override
    public void onWait() {
        super.onWait();
        loadImage(coverUrl, videoView.getFrameCover());
        flagImage.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        loadImage(coverUrl, videoView.getFrameCover());
        flagImage.setVisibility(View.VISIBLE);
        // Unlike stop and error, pause keeps the player, so its state is not released.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
        flagImage.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoading() {
        super.onLoading();
        flagImage.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        loadImage(coverUrl, videoView.getFrameCover());
        flagImage.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        releasePlayer();
    }

    private void releasePlayer() {
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onStatusChanged(int state) {
        if (DebugLog.enabled) {
            DebugLog.log("player-engine", this + "=onStatusChanged:" + state);
        }

        // Example: code 3 sets buffering, which shows the loading view; codes outside 0 to 4 are
        // ignored.
        switch (state) {
            case 0:
                setStatus(R.id.msg_player_status_ended);
                break;
            case 1:
                setStatus(R.id.msg_player_status_playing);
                break;
            case 2:
                setStatus(R.id.msg_player_status_paused);
                break;
            case 3:
                setStatus(R.id.msg_player_status_buffering);
                break;
            case 4:
                setStatus(R.id.msg_player_status_error);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.player_flag) {
            infoView.sendEmptyMessage(R.id.msg_player_action_load);
        } else if (view.getId() == R.id.player_cover) {
            // Tapping the cover while playing or buffering pauses; otherwise it sends the
            // enter-detail message.
            if (isPlaying()) {
                pause();
            } else {
                infoView.sendEmptyMessage(R.id.msg_player_enter_detail);
            }
        }
    }

    @Override
    public void onTriggered() {
        // Pauses an active item; otherwise sends the same load request as the play flag.
        if (isPlaying()) {
            pause();
        } else {
            infoView.sendEmptyMessage(R.id.msg_player_action_load);
        }
    }
}
