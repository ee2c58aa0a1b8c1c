/*
 * Tracker that forwards a task's list of news items to the push business for a multi-item
 * notification.
 */
package com.dalneno.android.news.tracker;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

import java.util.ArrayList;
import java.util.List;

public class ArrayListCallback extends AbstractTracker {

    private NewsApplication app;

    public ArrayListCallback(AMApplication app, TaskResultReceiver receiver) {
        super(app, receiver);
        this.app = (NewsApplication) app;
    }

    @Override
    public void onTaskResult(TaskResult taskResult) {
        // The result must be an ArrayList for the cast to succeed; a null or empty list returns
        // without notifying, so no empty push is sent.
        List newsItems = (ArrayList) taskResult.getResult();
        if (newsItems == null || newsItems.isEmpty()) {
            return;
        }
        app.getPushBusiness().notifyMultiPush(newsItems);
    }
}
