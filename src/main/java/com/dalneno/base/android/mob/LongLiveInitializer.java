package com.dalneno.base.android.mob;

import android.os.Message;

import com.dalneno.base.android.mob.task.ClearableComponent;
import com.dalneno.base.android.mob.task.ServiceTaskRunner;

/**
 * A module of the application, created by ModuleManager from the module xml with the constructor
 * (AMApplication, String key). buildModule runs doInitContext, doBuildModule and doInitModule in
 * that order (AdModule builds its sources with what its context step made); afterwards the module
 * receives the application's messages in subHandleMessage.
 */
public abstract class LongLiveInitializer extends BaseHandler {

    protected AMApplication application;
    protected final String key;

    public LongLiveInitializer(AMApplication application, String key) {
        this.application = application;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    final void buildModule() throws Exception {
        doInitContext();
        doBuildModule();
        doInitModule();
    }

    @Override
    public void handleMessage(Message msg) {
        subHandleMessage(msg);
    }

    protected abstract void doBuildModule() throws Exception;

    protected abstract void doInitContext() throws Exception;

    protected abstract void doInitModule() throws Exception;

    protected abstract void subHandleMessage(Message msg);

    /**
     * Called by AMApplication.refreshLongLive at most every 15 minutes.
     */
    public abstract void initForLongLive();

    public abstract void initForLoginOut();

    public abstract String TAG();

    public abstract ClearableComponent getTaskMarkPool();

    public abstract ServiceTaskRunner getServiceWraper();
}
