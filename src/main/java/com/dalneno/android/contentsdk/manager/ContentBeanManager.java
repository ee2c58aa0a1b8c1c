/*
 * Builds the content SDK's components for the inherited getInstance lookup. createInstance
 * compares the requested class by identity and calls that class's constructor. Some constructors
 * pull their dependencies through getInstance: the local service needs the HTTP service, and the
 * task factory needs the local service. Any class not listed is handed to the superclass. Each
 * typed getter simply calls getInstance with its class.
 */
package com.dalneno.android.contentsdk.manager;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.cache.ChannelInfoHolder;
import com.dalneno.android.contentsdk.cache.ChannelListCache;
import com.dalneno.android.contentsdk.cache.NewsDetailCache;
import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.android.contentsdk.cache.SourceCategoryCache;
import com.dalneno.android.contentsdk.service.imp.NewsContentHttpService;
import com.dalneno.android.contentsdk.service.imp.NewsContentLocalService;
import com.dalneno.android.contentsdk.service.imp.NewsContentProtocolFactory;
import com.dalneno.android.contentsdk.storage.NewsChannelDao;
import com.dalneno.android.contentsdk.storage.NewsPreferences;
import com.dalneno.android.contentsdk.task.ContentTaskFactory;
import com.dalneno.android.contentsdk.task.MarkCacheTask;
import com.dalneno.android.contentsdk.task.TaskMarkProvider;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.CoreComponent;
import com.dalneno.base.android.mob.DebugLog;

/**
 * ContentSDK依赖注入管理器
 * */
public class ContentBeanManager extends CoreComponent {
    /**
     * Captured once when the class initializes, so it reflects the value of DebugLog.enabled at
     * that moment.
     */
    private static final boolean debug = DebugLog.enabled;

    /**
     * Passed on to ContentManager, NewsContentLocalService and ContentTaskFactory when they are
     * built.
     */
    private ContentModule contentModule;

    public ContentBeanManager(AMApplication application, ContentModule contentModule) {
        super(application);
        this.contentModule = contentModule;

        if (debug) {
            DebugLog.log("ContentSDK", "ContentBeanManager constructor");
        }
    }

    /**
     * Classes are matched with ==, so a subclass of a listed type goes to super.createInstance.
     * The name argument reaches only that fallback call, and each cast to T is unchecked.
     */
    @Override
    protected <T> T createInstance(Class<T> clazz, String name) {

        if (clazz == NewsPreferences.class) {
            return (T) new NewsPreferences(application);
        } else if (clazz == NewsContentHttpService.class) {
            return (T) new NewsContentHttpService(application, new NewsContentProtocolFactory());
        } else if (clazz == NewsContentLocalService.class) {
            // Calls getHttpService while building, so asking for the local service also goes
            // through getInstance for the HTTP service.
            return (T) new NewsContentLocalService(getHttpService(), application, contentModule);
        } else if (clazz == ChannelListCache.class) {
            // The caches here, and the news item, source, detail and category caches below, are
            // each constructed with null as their second argument.
            return (T) new ChannelListCache(application, null);
        } else if (clazz == MarkCacheTask.class) {
            return (T) new MarkCacheTask();
        } else if (clazz == TaskMarkProvider.class) {
            return (T) new TaskMarkProvider();
        } else if (clazz == NewsItemCache.class) {
            return (T) new NewsItemCache<>(application, null);
        } else if (clazz == NewsSourceCache.class) {
            return (T) new NewsSourceCache(application, null);
        } else if (clazz == NewsDetailCache.class) {
            return (T) new NewsDetailCache<>(application, null);
        } else if (clazz == ContentManager.class) {
            return (T) new ContentManager(application, contentModule);
        } else if (clazz == NewsChannelDao.class) {
            return (T) new NewsChannelDao(application);
        } else if (clazz == ChannelInfoHolder.class) {
            return (T) new ChannelInfoHolder();
        } else if (clazz == ChannelManager.class) {
            // ChannelManager's constructor looks up content_module on the application, so that
            // module must already be registered when this runs.
            return (T) new ChannelManager(application);
        } else if (clazz == ContentTaskFactory.class) {
            // Depends on the local service, which depends on the HTTP service: building the task
            // factory walks that whole chain through getInstance.
            return (T) new ContentTaskFactory(application, getLocalService(), contentModule);
        } else if (clazz == SourceCategoryCache.class) {
            return (T) new SourceCategoryCache(application, null);
        } else {
            // Any class not matched above falls through to the CoreComponent implementation with
            // the original name.
            return super.createInstance(clazz, name);

        }
    }

    public ChannelInfoHolder getChannelInfoHolder() {
        return getInstance(ChannelInfoHolder.class);
    }

    public NewsContentHttpService getHttpService() {
        return getInstance(NewsContentHttpService.class);
    }
    
    public NewsContentLocalService getLocalService() {
        return getInstance(NewsContentLocalService.class);
    }

    public MarkCacheTask getMarkCacheTask() {
        return getInstance(MarkCacheTask.class);
    }

    public TaskMarkProvider getTaskMarkProvider() {
        return getInstance(TaskMarkProvider.class);
    }

    public ContentTaskFactory getContentTaskFactory() {
        return getInstance(ContentTaskFactory.class);
    }

    public ContentManager getContentManager() {
        return getInstance(ContentManager.class);
    }

    /**
     * NewsItemCache and NewsDetailCache are returned as raw types, so callers using their generic
     * members get unchecked conversions.
     */
    public NewsItemCache getNewsItemCache() {
        return getInstance(NewsItemCache.class);
    }

    public NewsPreferences getNewsPreferences() {
        return getInstance(NewsPreferences.class);
    }

    public ChannelListCache getChannelListCache() {
        return getInstance(ChannelListCache.class);
    }

    public NewsSourceCache getNewsSourceCache() {
        return getInstance(NewsSourceCache.class);
    }

    public NewsDetailCache getNewsDetailCache() {
        return getInstance(NewsDetailCache.class);
    }

    public NewsChannelDao getChannelDao() {
        return getInstance(NewsChannelDao.class);
    }

    public ChannelManager getChannelManager() {
        return getInstance(ChannelManager.class);
    }

    public SourceCategoryCache getSourceCategoryCache() {
        return getInstance(SourceCategoryCache.class);
    }
}
