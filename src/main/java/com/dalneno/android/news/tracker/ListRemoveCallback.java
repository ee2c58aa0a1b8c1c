package com.dalneno.android.news.tracker;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

import java.util.List;

public class ListRemoveCallback extends AbstractTracker {

    private NewsApplication app;

    public ListRemoveCallback(AMApplication app, TaskResultReceiver receiver) {
        super(app, receiver);
        this.app = (NewsApplication) app;
    }

    /**
     * Mirrors ListAddCallback: the first item of the result list goes to the head of the prefetcher, with no
     * null or empty check.
     */
    @Override
    public void onTaskResult(TaskResult result) {
        List list = (List) result.getResult();
        app.getNewsPrefetcher().prependItem(list);
    }
}
