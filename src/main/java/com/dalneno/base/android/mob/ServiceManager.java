/*
 * Gives subclasses the application under two field names, plus a receiveResult callback that
 * ignores every task result unless it is overridden.
 */
package com.dalneno.base.android.mob;

import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Base of the application's task/business helpers (AMApplication.getTaskConfig()).
 */
public class ServiceManager<A extends AMApplication> implements TaskResultReceiver {

    protected A app;
    /** The same application as {@link #app}. */
    protected A core;

    public ServiceManager(A app) {
        this.app = app;
        this.core = app;
    }

    /**
     * Empty default; a subclass that reacts to task results overrides this to handle the mark, the
     * failure or the extra.
     */
    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object extra) {
    }
}
