/*
 * View that holds at most one PlayerControl engine and drives it through its own message handler.
 * Action messages call the engine and post a matching status message. Status messages call the
 * engine's callback, so those callbacks arrive later on the same handler. Load and play post their
 * status before acting, while pause, stop and destroy post it only after acting. All messages are
 * ignored while no engine is set.
 */
package com.dalneno.android.news.player;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;

import com.dalneno.android.news.R;
import com.dalneno.android.news.player.engine.PlayerControl;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class ShellPlayer extends CommonInfoView {

    private PlayerControl engine;

    public ShellPlayer(Context context) {
        super(context);
    }

    public boolean isPlaying() {
        return null != engine ? engine.isPlaying() : false;
    }


    public void setEngine(@NonNull PlayerControl engine) {
        if (this.engine != null) {
            // Setting the current engine again never replaces it: a playing engine is paused
            // directly, without a status message, and an idle one is left alone.
            if (this.engine.equals(engine)) {
                if (this.engine.isPlaying()) {
                    this.engine.pause();
                    return;
                } else {
                    return;
                }
            }
            // The previous engine is stopped directly, without its onStop callback or a status
            // message.
            this.engine.stop();
        }
        this.engine = engine;
    }

    public boolean isEngineId(long id) {
        return engine != null && engine.getId() == id;
    }

    @Override
    public void onMessage(Message message) {

        if (engine == null) return;

        // 属于 action 类型的消息， 需要将消息封装成狀態消息
        if (R.id.msg_player_action_load == message.what) {
            // The status message is queued before the action runs. It later reaches
            // engine.onLoading through this same handler.
            sendEmptyMessage(R.id.msg_player_status_buffering);
            engine.load();
        } else if (R.id.msg_player_action_play == message.what) {
            sendEmptyMessage(R.id.msg_player_status_playing);
            engine.play();
        } else if (R.id.msg_player_action_pause == message.what) {
            // A pause is ignored unless playing, so paused status is posted only after a real
            // pause.
            if (!engine.isPlaying()) {
                return;
            }
            engine.pause();
            sendEmptyMessage(R.id.msg_player_status_paused);
        } else if (R.id.msg_player_action_destroy == message.what) {
            // Destroy and stop are both refused while playing, so requestDestroy on a playing
            // engine has no effect.
            if (engine.isPlaying()) {
                return;
            }
            engine.destroy();
            sendEmptyMessage(R.id.msg_player_status_wait);
        } else if (R.id.msg_player_action_stop == message.what) {
            if (engine.isPlaying()) {
                return;
            }
            engine.stop();
            sendEmptyMessage(R.id.msg_player_status_stop);
        }

        // 属于 状态类
        else if (R.id.msg_player_status_playing == message.what) {
            engine.onPlaying();
        } else if (R.id.msg_player_status_paused == message.what) {
            engine.onPause();
        } else if (R.id.msg_player_status_buffering == message.what) {
            engine.onLoading();
        } else if (R.id.msg_player_status_error == message.what) {
            engine.onError();
        } else if (R.id.msg_player_status_stop == message.what) {
            engine.onStop();
        } else if (R.id.msg_player_status_ended == message.what) {
            engine.onFinish();
        }

    }

    public void requestDestroy() {
        sendEmptyMessage(R.id.msg_player_action_destroy);
    }

    /**
     * Stops synchronously and calls onStop directly, without going through the message queue.
     */
    public void stopEngine() throws ActionException {
        if (engine != null) {
            engine.stop();
            engine.onStop();
        }
    }

    public void removeEngine(PlayerControl p) {
        if (p == null) return;
        if (p.equals(engine)) {
            // The engine is cleared only if p is the current one, and it is neither stopped nor
            // notified.
            engine = null;
        }
    }
}
