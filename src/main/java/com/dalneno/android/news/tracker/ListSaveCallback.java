/*
 * Tracker that stores a task's result list in the incoming-item cache, keyed by the task's own
 * mark so each mark keeps its own list.
 */
package com.dalneno.android.news.tracker;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

import java.util.List;

public class ListSaveCallback extends AbstractTracker {

    public ListSaveCallback(AMApplication app, TaskResultReceiver receiver) {
        super(app, receiver);
        this.app = (NewsApplication) app;
    }

    private NewsApplication app;

    @Override
    public void onTaskResult(TaskResult taskResult) {
        // The result must be a List; it is saved as returned, with no emptiness check.
        app.getIncomingItemCache().save(taskResult.getMark(), (List) taskResult.getResult());
    }
}
