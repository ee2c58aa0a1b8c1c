/*
 * Keeps the payload of a finished task: each call to onTaskResult stores result.getResult() in the
 * inherited resultData field, replacing the previous value.
 */
package com.dalneno.android.contentsdk.task2;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.TaskResultTracker;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.TaskResult;

public class ContentTask extends TaskResultTracker {

    public ContentTask(AMApplication app, TaskResultReceiver listener) {
        super(app, listener);
    }

    @Override
    public void onTaskResult(TaskResult result) {
        resultData = result.getResult();
    }

}
