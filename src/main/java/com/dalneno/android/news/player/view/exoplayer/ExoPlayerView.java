/*
 * Stacks three children (a texture view inside an aspect-ratio frame, a cover image and a playback
 * controller) and drives one ExoPlayer at a time through them. play releases any earlier player,
 * builds a new one, binds it to the texture view and the controller, and prepares an HLS or
 * progressive source. The shared eventListener then turns player state changes into status codes
 * for the listener from setPlayStatusChanged. pause and resume only flip playWhenReady, stop also
 * calls reset to show the cover again, and release drops the player so getPlayer returns null
 * until the next play.
 */
package com.dalneno.android.news.player.view.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalneno.android.news.player.listener.ActionListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Video view of the exo engines: the picture, a cover image and the playback controller. The
 * player state goes to the PlayerUserAction as a code: 0 ended, 1 playing, 2 paused, 3 buffering,
 * 4 error.
 */
public class ExoPlayerView extends FrameLayout {

    public interface PlayerUserAction {
        void dispatchStatus(int state);
    }

    private SuperAspectRatioFrameLayout contentFrame;
    private TextureView textureView;
    private ImageView frameCover;
    private ExoVideoPlaybackControlView controller;
    private SimpleExoPlayer player;
    private PlayerUserAction playStatusChanged;
    private String url;

    /**
     * Added in play and removed in release, so a released player sends no more status. STATE_IDLE
     * matches no branch and sends nothing.
     */
    private final Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                notifyStatus(0);
            } else if (playbackState == Player.STATE_BUFFERING) {
                notifyStatus(3);
            } else if (playbackState == Player.STATE_READY) {
                // The cover is hidden only when the player is ready and meant to play; a ready but
                // paused player keeps the cover over the texture.
                if (playWhenReady) {
                    frameCover.setVisibility(GONE);
                }
                // Example: after play(url, false) or pause(), a ready player sends 2; after
                // resume() it sends 1.
                notifyStatus(playWhenReady ? 1 : 2);
            }
        }

        // Errors carry no detail to the listener, and the cover and controller are left as they
        // are.
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            notifyStatus(4);
        }
    };

    public ExoPlayerView(Context context) {
        this(context, null);
    }

    /**
     * Children are added in drawing order, so the cover lies over the video and the controller
     * over both. The controller gets the same attrs as this view.
     */
    public ExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentFrame = new SuperAspectRatioFrameLayout(context);
        textureView = new TextureView(context);
        contentFrame.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        frameCover = new ImageView(context);
        frameCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frameCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new ExoVideoPlaybackControlView(context, attrs);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * With no listener set, status changes are dropped rather than failing.
     */
    private void notifyStatus(int state) {
        if (playStatusChanged != null) {
            playStatusChanged.dispatchStatus(state);
        }
    }

    public ImageView getFrameCover() {
        return frameCover;
    }

    public View getLoadingProgressBar() {
        return controller.getLoadingProgressBar();
    }

    public ImageView getPlayImage() {
        return controller.getPlay();
    }

    public ExoVideoPlaybackControlView getController() {
        return controller;
    }

    /**
     * Null before the first play and after release.
     */
    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setVideoControllerStyle(int style) {
        controller.setVideoControllerStyle(style);
    }

    public void setIMultiPlayerUserAction(ActionListener listener) {
        controller.setIMultiPlayerUserAction(listener);
    }

    public void setPlayStatusChanged(PlayerUserAction listener) {
        this.playStatusChanged = listener;
    }

    public void setOrientationListener(ExoVideoPlaybackControlView.OrientationListener listener) {
        controller.setOrientationListener(listener);
    }

    /**
     * Plays with an empty title and the same url as both the real and the fake path.
     */
    public void play(String url, boolean autoPlay) {
        play("", url, url, autoPlay);
    }

    /**
     * Plays realPath; title goes to the controller's top bar. HLS (.m3u8) and progressive sources
     * are told apart by the path. fakePath is the address the item is known by.
     */
    public void play(String title, String realPath, String fakePath, boolean autoPlay) {
        // The old player's listener and texture binding must be gone before the new player takes
        // the same textureView.
        release();
        // url keeps fakePath, not the path actually played.
        this.url = fakePath;
        Context context = getContext();
        player = new SimpleExoPlayer.Builder(context).build();
        player.setVideoTextureView(textureView);
        player.addListener(eventListener);
        controller.setPlayer(player);
        controller.setTvTitle(title);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getPackageName()));
        MediaItem item = MediaItem.fromUri(realPath);
        // A plain substring test: any realPath containing .m3u8, even in a query string, goes to
        // the HLS factory, and everything else is treated as progressive.
        MediaSource source = realPath.contains(".m3u8")
                ? new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(item)
                : new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(item);
        player.setMediaSource(source);
        // Source first, then prepare, then playWhenReady. With autoPlay false the player buffers
        // and reports ready-paused (2) without starting.
        player.prepare();
        player.setPlayWhenReady(autoPlay);
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void resume() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * The player is stopped but neither released nor cleared; reset runs even when there is no
     * player.
     */
    public void stop() {
        if (player != null) {
            player.stop();
        }
        reset();
    }

    /** Releases the player; the view keeps its cover and controller. */
    public void release() {
        if (player != null) {
            // The listener is removed before release, so releasing sends no status. Calling
            // release again with no player does nothing.
            player.removeListener(eventListener);
            player.release();
            player = null;
            // The controller drops its reference to the released player.
            controller.setPlayer(null);
        }
    }

    /** Back to the idle look: cover shown, controller in its initial style. */
    public void reset() {
        // Undoes the hiding done in eventListener when playback starts.
        frameCover.setVisibility(VISIBLE);
        controller.applyControllerStyle();
    }
}
