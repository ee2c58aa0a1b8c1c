package com.dalneno.android.comment.handler;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.tracker.EmptyTracker;

/**
 * 无返回值任务的处理: 结果被忽略, 只通知接收者
 */
public class NoOpTaskHandler extends EmptyTracker {

    public NoOpTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
        super(app, resultReceiver);
    }
}
