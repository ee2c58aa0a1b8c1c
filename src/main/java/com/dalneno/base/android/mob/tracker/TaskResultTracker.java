/*
 * A SessionTracker that keeps the payload of the latest task result in the inherited resultData
 * field, with each call replacing the previous value.
 */
package com.dalneno.base.android.mob.tracker;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

/**
 * TaskResult的tracker
 *
 */
public class TaskResultTracker extends SessionTracker {

    public TaskResultTracker(AMApplication application, TaskResultReceiver receiver) {
        super(application, receiver);
    }

    @Override
    public void onTaskResult(TaskResult result) {
        resultData = result.getResult();
    }

    @Override
    public String getName() {
        // Returns null rather than a class name, unlike AbstractTracker subclasses.
        return null;
    }
}
