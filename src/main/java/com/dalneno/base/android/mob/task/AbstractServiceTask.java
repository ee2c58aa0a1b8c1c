/*
 * Abstract base for service tasks that adds nothing to ServiceTaskRunner beyond requiring a
 * subclass.
 */
package com.dalneno.base.android.mob.task;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.IService;

/**
 * 服务处理器
 */
public abstract class AbstractServiceTask extends ServiceTaskRunner {

    public AbstractServiceTask(AMApplication context, IService service) {
        super(context, service);
    }
}
