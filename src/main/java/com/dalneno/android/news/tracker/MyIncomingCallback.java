/*
 * Tracker that takes the result of a task and stores it as the user's incoming item in the
 * application's incoming state. The application passed in must be a NewsApplication.
 */
package com.dalneno.android.news.tracker;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.UserIncomingItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

public class MyIncomingCallback extends AbstractTracker {

    public MyIncomingCallback(AMApplication app, TaskResultReceiver receiver) {
        super(app, receiver);
        // The cast fails with ClassCastException for any AMApplication that is not a
        // NewsApplication.
        this.app = (NewsApplication) app;
    }

    private NewsApplication app;

    /**
     * The result must be a UserIncomingItem or the cast throws. It is passed as is to the news
     * report manager to be saved.
     */
    @Override
    public void onTaskResult(TaskResult taskResult) {
        UserIncomingItem incomingItem = (UserIncomingItem) taskResult.getResult();
        // A null result passes the cast and is stored as null.
        app.getUserIncomingState().setItem(incomingItem);
    }
}
