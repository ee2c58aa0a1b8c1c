/*
 * Tracker that keeps a task's result in the inherited value field as is; unlike the other trackers
 * here, it neither casts the application nor keeps a reference to it.
 */
package com.dalneno.android.news.tracker;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

public class PlainValueCallback extends AbstractTracker {

    public PlainValueCallback(AMApplication app, TaskResultReceiver receiver) {
        super(app, receiver);
    }

    @Override
    public void onTaskResult(TaskResult taskResult) {
        value = taskResult.getResult();
    }
}
