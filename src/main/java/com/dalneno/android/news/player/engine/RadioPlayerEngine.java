/*
 * Controls audio playback that runs in a service of the same app, sending explicit intents for
 * play, pause, status check and destroy, and reports state to the app through application
 * messages. It has no info view, so the base image helper never draws anything. Pause, stop and
 * destroy set the status field directly instead of through setStatus, so no hook runs for them and
 * they send their app message themselves.
 */
package com.dalneno.android.news.player.engine;

import android.content.Intent;
import android.util.Log;

import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.R;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;

import java.util.ArrayList;

public class RadioPlayerEngine extends BasePlayerEngine {

    private AMApplication application;
    private ArrayList<String> playlist;

    public RadioPlayerEngine(AMApplication application, PlayerModule module) {
        super(null, module);
        this.application = application;
    }

    public void setPlaylist(ArrayList<String> playlist) {
        this.playlist = playlist;
    }

    @Override
    public void load() {
        super.load();
        // Without a playlist nothing is sent and the engine is not registered with the shell
        // player.
        if (playlist == null || playlist.size() == 0) return;
        Intent intent = new Intent("om.dalneno.buzz.RADIO_ACTION_PLAY");
        intent.putStringArrayListExtra("url", playlist);
        // Setting the package makes the intent explicit, which startService requires on recent
        // Android versions.
        intent.setPackage(application.getPackageName());
        application.startService(intent);
        shellPlayer.setEngine(this);
    }

    @Override
    public void pause() {
        super.pause();
        Intent intent = new Intent("om.dalneno.buzz.RADIO_ACTION_PAUSE");
        intent.setPackage(application.getPackageName());
        application.startService(intent);
        // Because the field is set directly, a later setStatus with the paused id is treated as a
        // repeat and runs no hook.
        status = R.id.msg_player_status_paused;
        application.sendEmptyMessage(R.id.msg_radio_play_pause);
        shellPlayer.removeEngine(this);
    }

    public void checkStatus() {
        Intent intent = new Intent("om.dalneno.buzz.RADIO_ACTION_CHECK_STATUS");
        intent.setPackage(application.getPackageName());
        // Only asks the service; the status here is not changed.
        application.startService(intent);
    }

    @Override
    public void stop() {
        super.stop();
        Intent intent = new Intent("om.dalneno.buzz.RADIO_ACTION_PAUSE");
        intent.setPackage(application.getPackageName());
        application.startService(intent);
        status = R.id.msg_player_status_paused;
        application.sendEmptyMessage(R.id.msg_radio_play_pause);
        shellPlayer.removeEngine(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        Intent intent = new Intent("om.dalneno.buzz.RADIO_ACTION_DESTROY");
        intent.setPackage(application.getPackageName());
        application.startService(intent);
        if (DebugLog.enabled) {
            Log.i("RadioPlayerEngine", "destory");
        }
        status = R.id.msg_player_status_stop;
        application.sendEmptyMessage(R.id.msg_radio_play_over);
        shellPlayer.removeEngine(this);
    }

    @Override
    public void onLoading() {
        super.onLoading();
        if (DebugLog.enabled) {
            Log.i("RadioPlayerEngine", "onLoading");
        }
        application.sendEmptyMessage(R.id.msg_radio_play_loading);
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
        if (DebugLog.enabled) {
            Log.i("RadioPlayerEngine", "onPlaying");
        }
        application.sendEmptyMessage(R.id.msg_radio_play_start);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Also reached from onFinish through the base, so an ended playlist reports pause to the
        // app.
        application.sendEmptyMessage(R.id.msg_radio_play_pause);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public boolean isRadio() {
        return true;
    }
}
