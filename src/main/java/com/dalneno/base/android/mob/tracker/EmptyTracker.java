/*
 * A SessionTracker that discards every task result and reports the fixed name "EmptyTracker"; it
 * still inherits SessionTracker's session-failure handling.
 */
package com.dalneno.base.android.mob.tracker;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

/**
 * 空跟踪器
 */
public class EmptyTracker extends SessionTracker {

    public EmptyTracker(AMApplication application, TaskResultReceiver receiver) {
        super(application, receiver);
    }

    @Override
    public void onTaskResult(TaskResult result) {
    }

    @Override
    public String getName() {
        return "EmptyTracker";
    }
}
