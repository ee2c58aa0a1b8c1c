/*
 * Task result handler for the action_click task that passes the application and result receiver to
 * AbstractTracker and gives handleResult an empty body.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

/**
 * 任务结果处理单元:action_click
 * <p/>
 */
public class ActionClickTaskHandler extends AbstractTracker {

    public ActionClickTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }

    /**
     * An action_click result arriving here writes nothing to any cache or config.
     */
    @Override
    public void handleResult(TaskResult result) {
    }
}
