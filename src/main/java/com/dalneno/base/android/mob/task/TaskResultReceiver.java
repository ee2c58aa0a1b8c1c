/*
 * Callback that receives a finished task's mark, its ActionException if any, and its extra object.
 */
package com.dalneno.base.android.mob.task;

import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public interface TaskResultReceiver {

    /**
     * 通知任务结果
     *
     * @param mark
     * @param exception
     * @param extra
     */
    public void receiveResult(ATaskMark mark, ActionException exception, Object extra);
}
