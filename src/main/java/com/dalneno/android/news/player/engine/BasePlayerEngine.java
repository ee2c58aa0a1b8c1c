/*
 * Base player engine that tracks a status held as one of the R.id.msg_player_status_* ids and
 * turns each status change into a call to the matching on* hook. Action methods (load, play,
 * pause, stop, destroy) and hooks only log here; subclasses override them to drive a real player
 * and update views, and the image and video engines end their pause, stop and destroy with
 * setStatus so the hook fires. It also carries the per-item data engines share (URL, cover, title,
 * progress, news id) and a helper that loads cover images with Glide.
 */
package com.dalneno.android.news.player.engine;

import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.R;
import com.dalneno.android.news.player.ShellPlayer;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class BasePlayerEngine implements PlayerControl {

    protected PlayerModule module;
    protected String coverUrl;
    protected CommonInfoView infoView;
    protected ShellPlayer shellPlayer;
    /**
     * Starts at the ready id; markReady moves it to wait, and setStatus drives it afterwards.
     */
    protected int status;
    /**
     * Drawable shown before, or instead of, a cover image; defaults to the shared default image.
     */
    protected int placeholderRes;
    protected String url;
    protected String title;
    protected String extra;
    protected long progress;
    protected long newsId;

    public BasePlayerEngine(CommonInfoView infoView, PlayerModule module) {
        this.status = R.id.msg_player_status_ready;
        this.module = module;
        this.shellPlayer = this.module.getShellPlayer();
        this.infoView = infoView;
        this.placeholderRes = R.drawable.default_image;
    }

    /**
     * 播放器组件准备完毕
     */
    public void markReady() {
        if (DebugLog.enabled) {
            DebugLog.log("player-engine", this + "==ready");
        }
        // Assigned directly and onWait called explicitly, so the hook runs even if the status was
        // already wait, unlike setStatus which skips repeats.
        status = R.id.msg_player_status_wait;
        onWait();
    }

    /**
     * 开始加载数据
     */
    @Override
    public void load() {
        if (DebugLog.enabled) {
            DebugLog.log("player-engine", this + "==load");
        }
    }

    /**
     * 开始播放
     */
    @Override
    public void play() {
        if (DebugLog.enabled) {
            DebugLog.log("player-engine", this + "==play");
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        if (DebugLog.enabled) {
            DebugLog.log("player-engine", this + "==pause");
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        if (DebugLog.enabled) {
            DebugLog.log("player-engine", this + "==stop");
        }
    }

    /**
     * 销毁播放器组件
     */
    @Override
    public void destroy() {
        if (DebugLog.enabled) {
            DebugLog.log("player-engine", this + "==destroy");
        }
    }

    /**
     * 播放器加载中
     */
    @Override
    public void onLoading() {
        if (DebugLog.enabled) {
            DebugLog.log("player-engine", this + "==onLoading");
        }
    }

    /**
     * 播放器加载失败
     */
    @Override
    public void onError() {
        if (DebugLog.enabled) {
            DebugLog.log("player-engine", this + "==onError");
        }
    }

    /**
     * 播放器播放中
     */
    @Override
    public void onPlaying() {
        if (DebugLog.enabled) {
            DebugLog.log("player-engine", this + "==onPlaying");
        }
    }

    /**
     * 播放器待机
     */
    @Override
    public void onWait() {
        if (DebugLog.enabled) {
            DebugLog.log("player-engine", this + "==onWait");
        }
    }

    /**
     * 播放器停止
     */
    @Override
    public void onStop() {
        if (DebugLog.enabled) {
            DebugLog.log("player-engine", this + "==onStop");
        }
    }

    /**
     * 播放结束
     */
    @Override
    public void onFinish() {
        // Ending runs the stop hook first, so subclasses that reset views in onStop get the same
        // reset when playback finishes.
        onStop();
        if (DebugLog.enabled) {
            DebugLog.log("player-engine", this + "==onFinish");
        }
    }

    /**
     * 播放器暂停
     */
    @Override
    public void onPause() {
        if (DebugLog.enabled) {
            DebugLog.log("player-engine", this + "==onPause");
        }
    }

    /**
     * 获取播放器当前状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 更新播放器当前状态
     */
    public void setStatus(int msgId) {
        // Repeated ids return early, so each hook runs once per transition; for example
        // setStatus(paused) twice calls onPause only once.
        if (status == msgId) return;
        status = msgId;
        if (status == R.id.msg_player_status_buffering) {
            onLoading();
        } else if (status == R.id.msg_player_status_playing) {
            onPlaying();
        } else if (status == R.id.msg_player_status_error) {
            onError();
        } else if (status == R.id.msg_player_status_paused) {
            onPause();
        } else if (status == R.id.msg_player_status_stop) {
            onStop();
        } else if (status == R.id.msg_player_status_wait) {
            onWait();
        } else if (status == R.id.msg_player_status_ended) {
            onFinish();
        } else {
            if (DebugLog.enabled) {
                DebugLog.logf("player-engine", "%s==notifyPlayStatusChanged failed:%d", this, msgId);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        // Buffering counts as playing, so tap handling and pause logic treat a loading item as
        // active.
        return (status == R.id.msg_player_status_playing || status == R.id.msg_player_status_buffering);
    }

    @Override
    public boolean isRadio() {
        return false;
    }

    /**
     * 设置封面图像地址
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    /**
     * Status given as an R.id.msg_player_status_* id.
     */
    public void onStatusChanged(int msgId) {
        // The base treats the value as a status id and hands it to setStatus.
        setStatus(msgId);
    }

    /**
     * ExoPlayerView state code (0 ended, 1 playing, 2 paused, 3 buffering, 4 error); engines that
     * take codes override this or onStatusChanged.
     */
    public void dispatchStatus(int state) {
        // Forwards the code unchanged; only an override of this or onStatusChanged translates
        // codes into status ids.
        onStatusChanged(state);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public long getProgress() {
        return progress;
    }

    public void setProgress(long position) {
        this.progress = position;
    }

    /**
     * 设置占位图片资源
     */
    public void setPlaceholderRes(@ColorRes int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    /**
     * 加载图片
     */
    protected void loadImage(String url, ImageView imageView) {
        // Does nothing when the URL is empty or there is no info view, which is the case for the
        // radio engine.
        if (!TextUtils.isEmpty(url) && infoView != null) {
            imageView.setVisibility(View.VISIBLE);

            // With the raw cache enabled, only the placeholder is shown and no network load
            // starts.
            if (module.getPlayerRawCache().isEnabled()) {
                imageView.setImageResource(placeholderRes);
            } else if (url.toLowerCase().endsWith(".gif")) {
                Glide.with(infoView.getContext().getApplicationContext())
                        .load(url)
                        .asGif()
                        .placeholder(placeholderRes)
                        .error(placeholderRes)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .centerCrop().into(imageView);
            } else {
                // The placeholder is set first so the view drops any earlier image at once while
                // the new bitmap loads.
                imageView.setImageResource(placeholderRes);
                Glide.with(infoView.getContext().getApplicationContext())
                        .load(url)
                        .asBitmap()
                        .placeholder(placeholderRes)
                        .centerCrop().into(imageView);

            }
        }
    }
}
