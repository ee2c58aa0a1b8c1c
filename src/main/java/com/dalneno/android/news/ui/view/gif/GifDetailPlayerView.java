/*
 * Plays one GIF news item by picking a player engine and driving it through messages. bind must
 * run first: it stores the summary, task mark and position, inflates the image layout for play
 * type 3 or the video layout otherwise, configures the engine and registers it with the shared
 * shell player, then schedules an auto-load one second later. onMessage then turns status and
 * action messages into engine calls.
 */
package com.dalneno.android.news.ui.view.gif;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.NewsLogHelper;
import com.dalneno.android.news.player.engine.BasePlayerEngine;
import com.dalneno.android.news.player.engine.ImagePlayerEngine;
import com.dalneno.android.news.player.engine.VideoPlayerEngine;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class GifDetailPlayerView extends CommonInfoView<NewsApplication> {
    private int position;
    private BasePlayerEngine player;
    private GifNewsSummary summary;
    private ATaskMark taskMark;

    public GifDetailPlayerView(Context context) {
        super(context);
    }

    public void bind(GifNewsSummary gifNewsSummary, ATaskMark aTaskMark, int position) {
        summary = gifNewsSummary;
        taskMark = aTaskMark;
        this.position = position;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        String url = gifNewsSummary.getPlayUrl();
        // play type 3 is rendered as an image, everything else as a video
        if (gifNewsSummary.getPlayType() == 3) {
            addView(View.inflate(app, R.layout.view_player_gif, null), params);
            player = new ImagePlayerEngine(this, app.getPlayerModule());
        } else {
            addView(View.inflate(app.getContext(), R.layout.view_player_gif_video, null), params);
            player = new VideoPlayerEngine(this, app.getPlayerModule());
            player.markReady();
        }
        // The first image in the list serves as the cover; with a null or empty list no cover is
        // set.
        if (null != gifNewsSummary.getImageList() && !gifNewsSummary.getImageList().isEmpty()) {
            player.setCoverUrl(gifNewsSummary.getImageList().get(0).getUrl());
        }
        player.setPlaceholderRes(R.color.common_black);
        player.setProgress(gifNewsSummary.getId());
        player.setUrl(url);
        player.markReady();
        attachEngine();
        // Arrives in onMessage as the auto-load case, which logs the play with the auto flag true
        // before loading.
        sendEmptyMessageDelayed(R.id.msg_player_action_auto_load, 1000L);
        if (DebugLog.enabled) {
            DebugLog.log("player-continue", "playUrl:%s", gifNewsSummary.getPlayUrl());
        }
        // Flags the item as read in the extra info kept for this task mark.
        gifNewsSummary.getExtraInfo().get(aTaskMark).setRead(true);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // Logs the failing URL, records the error status, then schedules the next item after
            // 300 ms, the same as the ended case.
            case R.id.msg_player_status_error: {
                NewsLogHelper.logSessionStart(app, "other error\n" + summary.getPlayUrl());
                player.setStatus(R.id.msg_player_status_error);
                sendEmptyMessageDelayed(R.id.msg_player_action_play_next, 300L);
                break;
            }
            case R.id.msg_player_status_ended:
                player.setStatus(R.id.msg_player_status_ended);
                sendEmptyMessageDelayed(R.id.msg_player_action_play_next, 300L);
                break;
            case R.id.msg_player_action_pause:
                player.pause();
                break;
            case R.id.msg_player_action_load:
                // Manual loads log with the auto flag false; the auto-load case differs only in
                // that flag.
                NewsLogHelper.logPlay(app, taskMark, summary, false, position);
                player.load();
                break;
            case R.id.msg_player_action_auto_load:
                NewsLogHelper.logPlay(app, taskMark, summary, true, position);
                player.load();
                break;
            case R.id.msg_player_action_destroy: {
                // Only this case checks player for null, so destroy may arrive before bind; the
                // other cases need bind to have run.
                if (null != player) {
                    player.destroy();
                }
                break;
            }
            // SSL errors are only logged, and status and playback are left unchanged.
            case R.id.msg_player_web_ssl_error: {
                NewsLogHelper.logSessionStart(app, "ssl error\n" + summary.getPlayUrl());
                break;
            }
            // Any other code is forwarded to the engine as its status value.
            default:
                player.setStatus(msg.what);
        }
    }

    /**
     * Makes this engine the current one on the shell player, so player must already be set by
     * bind.
     */
    public void attachEngine() {
        app.getPlayerModule().getShellPlayer().setEngine(player);
    }

}
