/*
 * Extends the base service factory with the news app's own services. createService maps each
 * requested class to its constructor, wiring in the application, and hands unlisted classes to the
 * parent factory. The typed getters all go through getService with a class literal. Adding a
 * service therefore means adding a createService branch and, optionally, a getter.
 */
package com.dalneno.android.news.support;

import com.dalneno.android.busybox.BusyBoxServiceFactory;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.log.LogEventRecorder;
import com.dalneno.android.news.manager.IncomingItemCache;
import com.dalneno.android.news.manager.MissionItemCache;
import com.dalneno.android.news.manager.NewsItemList;
import com.dalneno.android.news.manager.StringMapCache;
import com.dalneno.android.news.manager.SystemInformsCache;
import com.dalneno.android.news.manager.UserIncomingState;
import com.dalneno.android.news.push.PushBusiness;
import com.dalneno.android.news.push.keeplive.ScreenLockManager;
import com.dalneno.android.news.push.stickPush.StickPushBusiness;
import com.dalneno.android.news.service.impl.NewsHttpService;
import com.dalneno.android.news.service.impl.NewsLocalService;
import com.dalneno.android.news.service.impl.NewsProtocolFactory;
import com.dalneno.android.news.store.FlagState;
import com.dalneno.android.news.store.NewsPrefClient;
import com.dalneno.android.news.task.NewsTaskFactory;
import com.dalneno.android.news.task.NewsTaskMarkPool;
import com.dalneno.android.news.ui.dialog.AwardToast;
import com.dalneno.android.news.ui.dialog.DislikeTypeResolver;
import com.dalneno.android.news.ui.util.NewsDetailHelper;
import com.dalneno.android.news.ui.util.NewsItemBinder;
import com.dalneno.android.news.util.share.ShareResultListener;

public class ServiceLocator extends BusyBoxServiceFactory{

    /**
     * The constructor accepts only a NewsApplication; the createService branches that cast
     * mobApplication to NewsApplication rely on this.
     */
    public ServiceLocator(NewsApplication application) {
        super(application);
    }

    @Override
    protected <T> T createService(Class<T> serviceClass, String name) {

        // Matching uses == on the Class object, so only the exact classes listed are built here. A
        // request for a subclass of a listed type falls through to super.
        Object instance = null;
        if(serviceClass == FlagState.class) {
            instance = new FlagState();
        } else if(serviceClass == NewsPrefClient.class) {
            // NewsPrefClient receives mobApplication without a cast, as do the task stack pieces
            // and the three item caches below.
            instance = new NewsPrefClient(mobApplication);
        } else if(serviceClass == NewsHelper.class) {
            instance = new NewsHelper((NewsApplication) mobApplication);
        } else if(serviceClass == NewsTaskMarkPool.class) {
            instance = new NewsTaskMarkPool();
        } else if(serviceClass == NewsTaskFactory.class) {
            // The task factory gets a layered stack: the protocol factory feeds the HTTP service,
            // the local service wraps that HTTP service, and the task factory receives only the
            // local service.
            NewsProtocolFactory newsApiFactory = new NewsProtocolFactory(mobApplication);
            NewsHttpService newsHttpService = new NewsHttpService(mobApplication, newsApiFactory);
            NewsLocalService newsLocalService = new NewsLocalService(newsHttpService, mobApplication);
            instance = new NewsTaskFactory(mobApplication, newsLocalService);
        } else if(serviceClass == LogEventRecorder.class) {
            instance = new LogEventRecorder((NewsApplication) mobApplication);
        } else if(serviceClass == NewsDetailHelper.class) {
            instance = new NewsDetailHelper((NewsApplication) mobApplication);
        } else if(serviceClass == PushBusiness.class) {
            // The push services take the application from NewsApplication.getInstance() instead of
            // mobApplication.
            instance = new PushBusiness(NewsApplication.getInstance());
        } else if (serviceClass == StringMapCache.class) {
            instance = new StringMapCache();
        } else if(serviceClass == NewsItemList.class) {
            instance = new NewsItemList();
        } else if(serviceClass == IncomingItemCache.class) {
            // The item caches here receive null as their second constructor argument.
            instance = new IncomingItemCache(mobApplication, null);
        } else if(serviceClass == MissionItemCache.class) {
            instance = new MissionItemCache(mobApplication, null);
        } else if(serviceClass == NewsItemBinder.class) {
            instance = new NewsItemBinder((NewsApplication) mobApplication);
        } else if(serviceClass == StickPushBusiness.class) {
            instance = new StickPushBusiness(NewsApplication.getInstance());
        } else if(serviceClass == ChannelMarkHandler.class) {
            instance = new ChannelMarkHandler((NewsApplication) mobApplication);
        } else if(serviceClass == UserIncomingState.class) {
            // Plain holders such as UserIncomingState, StringMapCache, NewsItemList, FlagState and
            // NewsTaskMarkPool are built with no arguments.
            instance = new UserIncomingState();
        } else if(serviceClass == DislikeTypeResolver.class) {
            instance = new DislikeTypeResolver((NewsApplication) mobApplication);
        } else if(serviceClass == ShareResultListener.class) {
            instance = new ShareResultListener((NewsApplication) mobApplication);
        } else if(serviceClass == MissionTaskHelper.class) {
            instance = new MissionTaskHelper((NewsApplication) mobApplication);
        } else if(serviceClass == AwardToast.class) {
            instance = new AwardToast();
        } else if(serviceClass == ScreenLockManager.class) {
            instance = new ScreenLockManager();
        } else if(serviceClass == SystemInformsCache.class) {
            instance = new SystemInformsCache(mobApplication, null);
        } else {
            // Classes not listed here are left to the parent factory, and its result passes
            // through the same unchecked cast.
            instance = super.createService(serviceClass, name);
        }
        // The cast is unchecked; each branch above keeps it sound by building an instance of
        // exactly the requested class.
        return (T) instance;
    }

    /**
     * Each getter returns the type in its signature; most are named after that type.
     * For example, getFlagState returns FlagState and getNewsPrefClient returns NewsPrefClient.
     */
    public FlagState getFlagState() {
        return getService(FlagState.class);
    }

    /**
     * Returns the NewsTaskMarkPool; the getter name drops part of the type name.
     */
    public NewsTaskMarkPool getTaskPool() {
        return getService(NewsTaskMarkPool.class);
    }

    /**
     * Returns the NewsTaskFactory, built on the HTTP and local service stack above.
     */
    public NewsTaskFactory getTaskManager() {
        return getService(NewsTaskFactory.class);
    }

    public NewsPrefClient getNewsPrefClient() {
        return getService(NewsPrefClient.class);
    }

    public NewsHelper getNewsHelper() {
        return getService(NewsHelper.class);
    }

    /**
     * Returns the LogEventRecorder under a shorter name.
     */
    public LogEventRecorder getLogger() {
        return getService(LogEventRecorder.class);
    }

    public NewsDetailHelper getNewsDetailHelper() {
        return getService(NewsDetailHelper.class);
    }

    public NewsItemBinder getNewsItemBinder() {
        return getService(NewsItemBinder.class);
    }

    public PushBusiness getPushBusiness() {
        return getService(PushBusiness.class);
    }

    public StickPushBusiness getStickPushBusiness() {
        return getService(StickPushBusiness.class);
    }

    public StringMapCache getStringMapCache() {
        return getService(StringMapCache.class);
    }

    public NewsItemList getNewsItemList() {
        return getService(NewsItemList.class);
    }

    public ChannelMarkHandler getChannelMarkHandler() {
        return getService(ChannelMarkHandler.class);
    }

    public UserIncomingState getUserIncomingState() {
        return getService(UserIncomingState.class);
    }

    public IncomingItemCache getIncomingItemCache() {
        return getService(IncomingItemCache.class);
    }

    public DislikeTypeResolver getDislikeTypeResolver() {
        return getService(DislikeTypeResolver.class);
    }

    public ShareResultListener getShareResultListener() {
        return getService(ShareResultListener.class);
    }

    public MissionItemCache getMissionItemCache() {
        return getService(MissionItemCache.class);
    }

    /**
     * Returns the MissionTaskHelper, whose one-time mission is created together with the helper.
     */
    public MissionTaskHelper getMissionTaskHelper() {
        return getService(MissionTaskHelper.class);
    }

    public AwardToast getAwardToast() {
        return getService(AwardToast.class);
    }

    public SystemInformsCache getSystemInformsCache() {
        return getService(SystemInformsCache.class);
    }

    /**
     * Like AwardToast, ScreenLockManager is built with no constructor arguments.
     */
    public ScreenLockManager getScreenLockManager() {
        return getService(ScreenLockManager.class);
    }
}
