/*
 * Tracker that exposes a single mission result through value and merges it into the mission cache.
 */
package com.dalneno.android.news.tracker;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.bean.MasterUser;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

public class MissionUserCallback extends AbstractTracker {

    private NewsApplication app;

    public MissionUserCallback(AMApplication app, TaskResultReceiver receiver) {
        super(app, receiver);
        this.app = (NewsApplication) app;
    }

    @Override
    public void onTaskResult(TaskResult taskResult) {
        MissionItem result = (MissionItem) taskResult.getResult();
        // value is set before the cache work, so it holds the result whichever branch runs.
        value = result;
        MissionItem mission = app.getMissionItemCache().getItem(result.getId());
        // Only when the mission is already cached is the signed-in user's master record replaced
        // with the result's extra info, which must be a MasterUser; with no user, the mission is
        // still updated.
        if (mission != null) {
            AuthUser user = app.getAuthModule().getAuthCache().getUser();
            if (user != null) {
                user.setMaster((MasterUser) result.getExtraInfo());
            }
            mission.update(result);
        } else {
            app.getMissionItemCache().addItem(taskResult.getMark(), result);
        }
    }
}
