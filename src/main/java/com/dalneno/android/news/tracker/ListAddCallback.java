/*
 * Tracker that grows the news prefetcher's item list with each batch a task returns.
 */
package com.dalneno.android.news.tracker;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

import java.util.List;

public class ListAddCallback extends AbstractTracker {

    private NewsApplication app;

    public ListAddCallback(AMApplication app, TaskResultReceiver receiver) {
        super(app, receiver);
        this.app = (NewsApplication) app;
    }

    /**
     * Appends the result list unchanged to the prefetcher, with no null or empty check here.
     */
    @Override
    public void onTaskResult(TaskResult result) {
        // The raw cast requires the result to be a List; its items are added in result order,
        // after those already held by the collection getItems returns.
        List list = (List) result.getResult();
        app.getNewsPrefetcher().getItems().addAll(list);
    }
}
