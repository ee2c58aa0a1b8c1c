/*
 * Application module that owns the video player's components through a PlayerComponentFactory,
 * which is created in doBuildModule. It exposes the factory's mark cache, raw cache, task launcher
 * and ShellPlayer through accessors. Those accessors dereference the factory, so they must not run
 * before doBuildModule. initForLongLive clears both caches and queues a destroy on the shell
 * player. subHandleMessage stops the engine when nothing is playing, or forwards a destroy
 * request.
 */
package com.dalneno.android.news.player;

import android.os.Message;

import com.dalneno.android.news.R;
import com.dalneno.android.news.player.cache.PlayerRawCache;
import com.dalneno.android.news.player.component.PlayerComponentFactory;
import com.dalneno.android.news.player.task.PlayerTaskLauncher;
import com.dalneno.android.news.player.task.YoutubeMarkCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.LongLiveInitializer;
import com.dalneno.base.android.mob.service.ActionException;

public class PlayerModule extends LongLiveInitializer {

    /**
     * This is null until doBuildModule runs; every other accessor reads through it.
     */
    private PlayerComponentFactory beanManager;

    public PlayerModule(AMApplication app, String configName) {
        super(app, configName);
    }

    public PlayerComponentFactory getPlayerBeanManager() {
        return beanManager;
    }

    @Override
    public String TAG() {
        return "youtube";
    }

    @Override
    protected void doBuildModule() throws Exception {
        beanManager = new PlayerComponentFactory(application, this);
    }

    @Override
    protected void doInitContext() throws Exception {

    }

    @Override
    protected void doInitModule() throws Exception {

    }

    @Override
    public void initForLoginOut() {
    }

    @Override
    public void initForLongLive() {
        try {
            // All three steps share one try block, so an exception in one step prints its trace
            // and skips the steps after it.
            getTaskMarkPool().clear();
            getPlayerRawCache().clear();
            getShellPlayer().requestDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public YoutubeMarkCache getTaskMarkPool() {
        return getPlayerBeanManager().getYoutubeMarkCache();
    }

    @Override
    public PlayerTaskLauncher getServiceWraper() {
        return getPlayerBeanManager().getPlayerTaskLauncher();
    }

    @Override
    protected void subHandleMessage(Message msg) {
        if (msg.what == R.id.msg_player_action_stop) {
            try {
                // A stop message stops the engine only when nothing is playing.
                if (!getShellPlayer().isPlaying()) {
                    getShellPlayer().stopEngine();
                }
            } catch (ActionException e) {
                e.printStackTrace();
            }
        } else if (msg.what == R.id.msg_player_action_destroy) {
            // The destroy is queued as a message, and ShellPlayer ignores it while its engine is
            // playing.
            getShellPlayer().requestDestroy();
        }
    }

    public PlayerRawCache getPlayerRawCache() {
        return getPlayerBeanManager().getRawCache();
    }

    public ShellPlayer getShellPlayer() {
        return getPlayerBeanManager().getShellPlayer();
    }
}
