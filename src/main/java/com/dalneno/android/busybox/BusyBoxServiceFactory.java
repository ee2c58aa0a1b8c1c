/*
 * Core component that creates the app's services: createService maps a requested class to a new
 * instance, and the typed getters ask getService for each type. Services that depend on others
 * fetch them through these getters while being built. This forms the chain from task factory to
 * local service, HTTP service and protocol factory. The application is held as a
 * BusyBoxApplication so its debug flag can be checked when a session tracker is requested.
 */
package com.dalneno.android.busybox;

import com.dalneno.android.busybox.model.AdList;
import com.dalneno.android.busybox.config.AppConfig;
import com.dalneno.android.busybox.stat.SessionTracker;
import com.dalneno.android.busybox.stat.impl.SessionTrackerImpl;
import com.dalneno.android.busybox.preference.LoadingAdPrefs;
import com.dalneno.android.busybox.preference.StartInfoPrefs;
import com.dalneno.android.busybox.service.impl.BusyBoxHttpService;
import com.dalneno.android.busybox.service.impl.BusyBoxLocalService;
import com.dalneno.android.busybox.service.impl.BusyBoxProtocolFactory;
import com.dalneno.android.busybox.task.BusyBoxTaskFactory;
import com.dalneno.android.busybox.task.TaskMarkFactory;
import com.dalneno.android.busybox.util.validator.UrlValidator;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.CoreComponent;

public class BusyBoxServiceFactory extends CoreComponent {
    private BusyBoxApplication application;

    /**
     * The cast requires a BusyBoxApplication or a subclass; any other AMApplication throws
     * ClassCastException here.
     */
    public BusyBoxServiceFactory(AMApplication application) {
        super(application);
        this.application = (BusyBoxApplication) application;
    }

    /**
     * The checks run in order and the first match wins. For example, a BusyBoxLocalService request
     * first fetches the HTTP service, which itself fetches the protocol factory. The name argument
     * is only passed on to super.createService.
     */
    @Override
    protected <T> T createService(Class<T> type, String name) {
        // A SessionTracker is built here only while isDebugMode is false. Otherwise it falls
        // through, like unknown types, to super.createService. Each constructor takes its
        // dependency from the matching getter, so these types must stay resolvable here.
        return type == AppConfig.class ? (T) new AppConfig() :
                (type == SessionTracker.class && !application.isDebugMode() ? (T) new SessionTrackerImpl(this.mobApplication) :
                        (type == TaskMarkFactory.class ? (T) new TaskMarkFactory() :
                                (type == BusyBoxProtocolFactory.class ? (T) new BusyBoxProtocolFactory() :
                                        (type == BusyBoxHttpService.class ? (T) new BusyBoxHttpService(this.mobApplication, this.getProtocolFactory()) :
                                                (type == BusyBoxLocalService.class ? (T) new BusyBoxLocalService(this.getHttpService(), this.mobApplication) :
                                                        (type == BusyBoxTaskFactory.class ? (T) new BusyBoxTaskFactory(this.mobApplication, this.getLocalService()) :
                                                                (type == StartInfoPrefs.class ? (T) new StartInfoPrefs(this.mobApplication) :
                                                                        (type == LoadingAdPrefs.class ? (T) new LoadingAdPrefs(this.mobApplication) :
                                                                                (type == UrlValidator.class ? (T) new UrlValidator() :
                                                                                        (type == AdList.class ? (T) new AdList() : super.createService(type, name)))))))))));
    }

    /**
     * Each getter returns the result of getService for the requested type.
     */
    public SessionTracker getSessionTracker() {
        return this.getService(SessionTracker.class);
    }

    public TaskMarkFactory getTaskMarkFactory() {
        return this.getService(TaskMarkFactory.class);
    }

    /**
     * Also called by createService while building the HTTP service.
     */
    public BusyBoxProtocolFactory getProtocolFactory() {
        return getService(BusyBoxProtocolFactory.class);
    }

    /**
     * Also called by createService while building the local service.
     */
    public BusyBoxHttpService getHttpService() {
        return getService(BusyBoxHttpService.class);
    }

    public BusyBoxLocalService getLocalService() {
        return getService(BusyBoxLocalService.class);
    }

    /**
     * Returns the BusyBoxTaskFactory, whose construction pulls in the local service and, through
     * it, the HTTP and protocol layers.
     */
    public BusyBoxTaskFactory getTaskDispatcher() {
        return getService(BusyBoxTaskFactory.class);
    }

    /**
     * Holds the stored IMEI that the application reads and writes during device setup.
     */
    public StartInfoPrefs getDeviceStore() {
        return getService(StartInfoPrefs.class);
    }

    public LoadingAdPrefs getAdvertStore() {
        return getService(LoadingAdPrefs.class);
    }

    public AdList getAdList() {
        return getService(AdList.class);
    }

    public UrlValidator getUrlValidator() {
        return getService(UrlValidator.class);
    }


}
