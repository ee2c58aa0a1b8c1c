/*
 * Builds the player module's components on request: createComponent maps each requested class to a
 * constructor call, and the typed getters obtain instances through the inherited getComponent.
 * Dependencies are resolved through those getters while building, so asking for the task launcher
 * pulls in the local service, which pulls in the HTTP service, which pulls in the protocol
 * factory. Classes not listed here are passed to the superclass.
 */
package com.dalneno.android.news.player.component;

import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.ShellPlayer;
import com.dalneno.android.news.player.cache.PlayerRawCache;
import com.dalneno.android.news.player.service.impl.PlayerHttpService;
import com.dalneno.android.news.player.service.impl.PlayerLocalService;
import com.dalneno.android.news.player.service.impl.PlayerProtocolFactory;
import com.dalneno.android.news.player.task.PlayerTaskLauncher;
import com.dalneno.android.news.player.task.YoutubeMarkCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.CoreComponent;
import com.dalneno.base.android.mob.bean.NewsItem;
import com.dalneno.base.android.mob.component.factory.AMComponentFactory;

public class PlayerComponentFactory extends CoreComponent implements AMComponentFactory {

    private PlayerModule module;

    public PlayerComponentFactory(AMApplication application, PlayerModule module) {
        super(application);
        this.module = module;
    }

    @Override
    protected <T> T createComponent(Class<T> clazz, String key) {
        if (clazz == PlayerProtocolFactory.class) {
            return (T) new PlayerProtocolFactory();

        } else if (clazz == PlayerHttpService.class) {
            return (T) new PlayerHttpService(application, getProtocolFactory());

        } else if (clazz == PlayerLocalService.class) {
            return (T) new PlayerLocalService(getHttpService(), application, module);

        } else if (clazz == YoutubeMarkCache.class) {
            return (T) new YoutubeMarkCache();

        } else if (clazz == PlayerTaskLauncher.class) {
            return (T) new PlayerTaskLauncher(application, getLocalService(), module);

        } else if (clazz == PlayerRawCache.class) {
            return (T) new PlayerRawCache();

        } else if (clazz == ShellPlayer.class) {
            // ShellPlayer gets only the application, unlike the services that also take the
            // module.
            return (T) new ShellPlayer(application);
        }

        return super.createComponent(clazz, key);
    }

    /**
     * 获取服务地址工厂
     */
    public PlayerProtocolFactory getProtocolFactory() {
        return getComponent(PlayerProtocolFactory.class);
    }

    /**
     * 获取后台http服务
     */
    public PlayerHttpService getHttpService() {
        return getComponent(PlayerHttpService.class);
    }

    /**
     * 获取后台service
     */
    public PlayerLocalService getLocalService() {
        return getComponent(PlayerLocalService.class);
    }

    /**
     * 获取任务辅助类
     */
    public YoutubeMarkCache getYoutubeMarkCache() {
        return getComponent(YoutubeMarkCache.class);
    }

    /**
     * 获取本地任务
     */
    public PlayerTaskLauncher getPlayerTaskLauncher() {
        return getComponent(PlayerTaskLauncher.class);
    }

    /**
     * 获取缓存map
     */
    public PlayerRawCache getRawCache() {
        return getComponent(PlayerRawCache.class);
    }

    public ShellPlayer getShellPlayer() {
        return getComponent(ShellPlayer.class);
    }

    @Override
    public void process(NewsItem newsItem) throws Exception {

    }

}
