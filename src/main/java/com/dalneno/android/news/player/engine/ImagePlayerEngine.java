/*
 * Plays an animated GIF inside a CommonInfoView: load registers the engine with the shell player,
 * sets buffering and asks Glide for the GIF with this engine as listener, and onResourceReady
 * keeps the drawable and starts it. Status changes go through setStatus, and the hooks switch
 * between the snapshot cover with the play flag, the loading view, and the running GIF. The engine
 * keeps its own URL, cover URL and view fields, replacing the base ones through the overridden
 * setters and getUrl.
 */
package com.dalneno.android.news.player.engine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.R;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class ImagePlayerEngine extends BasePlayerEngine implements View.OnClickListener,
        com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.gif.GifDrawable> {

    /**
     * Set by setCoverUrl in place of the base coverUrl, which stays unset for this engine.
     */
    private String coverUrl2;
    private CommonInfoView infoView2;
    private ImageView playerImage;
    private ImageView flagImage;
    private ImageView snapshotImage;
    private View loadingView;
    private String imageUrl;
    /**
     * The loaded GIF; cleared on pause and on loading, so a later load fetches it again through
     * Glide.
     */
    private com.bumptech.glide.load.resource.gif.GifDrawable drawable;

    public ImagePlayerEngine(CommonInfoView infoView, PlayerModule module) {
        super(infoView, module);
        this.infoView2 = infoView;
        playerImage = (ImageView) infoView2.findViewById(R.id.player_engine);
        flagImage = (ImageView) infoView2.findViewById(R.id.player_flag);
        loadingView = infoView2.findViewById(R.id.player_loading);
        snapshotImage = (ImageView) infoView2.findViewById(R.id.player_snapshot);
        flagImage.setOnClickListener(this);
        playerImage.setOnClickListener(this);
    }

    @Override
    public void load() {
        super.load();
        shellPlayer.setEngine(this);
        if (!TextUtils.isEmpty(imageUrl)) {
            // A drawable still held (stop and error keep it, pause clears it) is replayed without
            // a new request.
            if (drawable != null) {
                play();
            } else {
                // Buffering must be set before the request so onResourceReady sees isPlaying true;
                // it also clears drawable through onLoading.
                setStatus(R.id.msg_player_status_buffering);
                Glide.with(infoView2.getContext().getApplicationContext())
                        .load(imageUrl)
                        .asGif()
                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(this).into(playerImage);
            }
        }
    }

    @Override
    public void play() {
        super.play();
        if (drawable != null) {
            playerImage.setImageDrawable(drawable);
            drawable.start();
        }
        setStatus(R.id.msg_player_status_playing);
    }

    @Override
    public void pause() {
        super.pause();
        if (drawable != null) {
            drawable.stop();
        }
        setStatus(R.id.msg_player_status_paused);
    }

    @Override
    public void stop() {
        super.stop();
        if (drawable != null) {
            drawable.stop();
        }
        setStatus(R.id.msg_player_status_stop);
    }

    @Override
    public void destroy() {
        shellPlayer.removeEngine(this);
        if (DebugLog.enabled) {
            DebugLog.log("player-engine", this + "==destroy");
        }
        if (drawable != null) {
            drawable.stop();
        }
        drawable = null;
        // Status goes to stop, so onStop puts the cover and play flag back; if the status was
        // already stop, no hook runs.
        setStatus(R.id.msg_player_status_stop);
    }

    @Override
    public void onError() {
        super.onError();
        loadImage(coverUrl2, snapshotImage);
        flagImage.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        snapshotImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWait() {
        super.onWait();
        loadImage(coverUrl2, snapshotImage);
        flagImage.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        snapshotImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        loadImage(coverUrl2, snapshotImage);
        // Dropping the drawable here means the next load refetches the GIF instead of resuming it.
        drawable = null;
        flagImage.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        snapshotImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
        if (drawable != null) {
            playerImage.setImageDrawable(drawable);
            drawable.start();
        } else {
            // Without a drawable only the cover is refreshed, and the lines below then hide it.
            loadImage(coverUrl2, snapshotImage);
        }
        flagImage.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        snapshotImage.setVisibility(View.GONE);
    }

    @Override
    public void onLoading() {
        super.onLoading();
        loadImage(coverUrl2, snapshotImage);
        drawable = null;
        flagImage.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        snapshotImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        loadImage(coverUrl2, snapshotImage);
        flagImage.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        snapshotImage.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onException(Exception e, String s, Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFirstResource) {
        setStatus(R.id.msg_player_status_error);
        // Returning false lets Glide go on with its own error handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, String model,
            Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

        // While still buffering, stores the loaded resource and plays it; always returns true.
        if (isPlaying()) {
            drawable = resource;
            play();
        }
        // Returning true tells Glide the resource was handled, so Glide does not put it on the
        // view itself; a GIF that arrives after a pause is therefore dropped.
        return true;
    }

    /**
     * 设置封面图像地址
     */
    @Override
    public void setCoverUrl(String coverUrl) {
        this.coverUrl2 = coverUrl;
    }

    @Override
    public String getUrl() {
        return imageUrl;
    }

    @Override
    public void setUrl(String url) {
        this.imageUrl = url;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.player_flag) {
            // The play flag asks the info view to start loading rather than calling load directly.
            infoView2.sendEmptyMessage(R.id.msg_player_action_load);
        } else if (view.getId() == R.id.player_engine) {
            // Tapping the running GIF pauses it; tapping it while idle sends the enter-detail
            // message.
            if (isPlaying()) {
                pause();
            } else {
                infoView2.sendEmptyMessage(R.id.msg_player_enter_detail);
            }
        }
    }
}
