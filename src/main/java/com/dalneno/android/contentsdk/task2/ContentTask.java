package com.dalneno.android.contentsdk.task2;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskListener;
import com.dalneno.base.android.mob.task.TaskResult;

public class ContentTask extends TaskResultHandler {

    public ContentTask(AMApplication app, TaskListener listener) {
        super(app, listener);
    }

    /**
     * Keeps only the task's value as this handler's result, replacing any earlier one; the
     * TaskResult wrapper itself is not kept.
     */
    @Override
    public void onTaskResult(TaskResult result) {
        this.result = result.getValue();
    }

}
