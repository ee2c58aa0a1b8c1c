/*
 * Builds the advert module's components on request. createInstance maps each listed class to a
 * newly built instance and hands any other class to the base factory, while each typed getter asks
 * the inherited getComponent for one class. The task creator is the only component with a
 * dependency chain: it gets a local service that wraps an HTTP service with its protocol factory.
 * The other components receive only the application, or nothing.
 */
package com.dalneno.android.news.advert.factory;

import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.cache.AdDataCache;
import com.dalneno.android.news.advert.cache.AdSourceCache;
import com.dalneno.android.news.advert.prefs.AdPrefs;
import com.dalneno.android.news.advert.service.AdHttpProtocolFactory;
import com.dalneno.android.news.advert.service.impl.AdHttpService;
import com.dalneno.android.news.advert.service.impl.AdLocalService;
import com.dalneno.android.news.advert.task.AdTaskCreator;
import com.dalneno.android.news.advert.task.AdTaskMarkPool;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.CoreComponent;

/**
 * 广告核心组件工厂，负责创建构建广告相关组件实例
 */
public class AdComponentFactory extends CoreComponent {

    /**
     * Owning module, passed into the task creator and its local service.
     */
    private AdModule module;

    public AdComponentFactory(AdModule module, AMApplication app) {
        super(app);
        this.module = module;
    }

    @Override
    protected <T> T createInstance(Class<T> componentClass,String componentKey) {
        Object instance = null;
        // Classes are compared by identity, so a subclass of any listed type does not match here
        // and falls through to the base factory.
        if (AdTaskMarkPool.class == componentClass) {
            instance = new AdTaskMarkPool();
        } else if (AdTaskCreator.class == componentClass) {
            AdLocalService localService = new AdLocalService(module,
                    new AdHttpService(application, new AdHttpProtocolFactory()),
                    application);
            instance = new AdTaskCreator(module, application, localService);
        } else if (AdDataCache.class == componentClass) {
            instance = new AdDataCache(application, null);
        } else if (AdSourceCache.class == componentClass) {
            instance = new AdSourceCache(application, null);
        } else if (AdPrefs.class == componentClass) {
            instance = new AdPrefs(application);
        } else {
            instance = super.createInstance(componentClass,componentKey);
        }
        // This cast is unchecked, but each branch builds exactly the requested class, so it holds
        // for every listed type.
        return (T)instance;
    }


    public AdDataCache getAdDataCache() {
        return getComponent(AdDataCache.class);
    }
    public AdSourceCache getAdSourceCache() {
        return getComponent(AdSourceCache.class);
    }

    public AdTaskCreator getAdTaskCreator() {
        return getComponent(AdTaskCreator.class);
    }
    public AdPrefs getAdPrefs() {
        return getComponent(AdPrefs.class);
    }
    public AdTaskMarkPool getAdTaskMarkPool() {
        return getComponent(AdTaskMarkPool.class);
    }
}
