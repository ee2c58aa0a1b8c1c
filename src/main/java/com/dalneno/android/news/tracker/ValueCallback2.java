package com.dalneno.android.news.tracker;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

/**
 * Stores the raw task result in the inherited value field, with no cast or check.
 */
public class ValueCallback2 extends AbstractTracker {

    public ValueCallback2(AMApplication app, TaskResultReceiver receiver) {
        super(app, receiver);
    }

    @Override
    public void onTaskResult(TaskResult taskResult) {
        value = taskResult.getResult();
    }
}
