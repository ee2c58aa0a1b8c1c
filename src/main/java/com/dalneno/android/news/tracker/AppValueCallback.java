/*
 * Tracker that keeps a task's raw result in the inherited value field without conversion. The
 * constructor casts the application, so it must be a NewsApplication or a ClassCastException is
 * thrown.
 */
package com.dalneno.android.news.tracker;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

public class AppValueCallback extends AbstractTracker {

    public AppValueCallback(AMApplication app, TaskResultReceiver receiver) {
        super(app, receiver);
        this.app = (NewsApplication) app;
    }

    private NewsApplication app;

    @Override
    public void onTaskResult(TaskResult taskResult) {
        value = taskResult.getResult();
    }
}
