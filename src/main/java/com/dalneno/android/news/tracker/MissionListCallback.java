/*
 * Tracker that saves a fetched mission list, then syncs each mission's task mark with its finished
 * flag.
 */
package com.dalneno.android.news.tracker;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.task.NewsTaskMarkPool;
import com.dalneno.android.news.task.mark.MissionTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

import java.util.List;

public class MissionListCallback extends AbstractTracker {

    private NewsApplication app;

    public MissionListCallback(AMApplication app, TaskResultReceiver receiver) {
        super(app, receiver);
        this.app = (NewsApplication) app;
    }

    @Override
    public void onTaskResult(TaskResult taskResult) {
        List missions = (List) taskResult.getResult();
        // The list is saved under the fetching mark before any per-mission mark is touched.
        app.getMissionItemCache().save(taskResult.getMark(), missions);
        NewsTaskMarkPool taskMarkCache = app.getNewsTaskPool();
        for (int i = 0, size = missions.size(); i < size; i++) {
            MissionItem mission = (MissionItem) missions.get(i);
            // Each mission's mark comes from the shared pool; finished missions set it to
            // HANDLE_OVER, while unfinished ones leave its status as it was, so this pass never
            // clears a completed state.
            MissionTaskMark missionTaskMark = taskMarkCache.missionMark(mission);
            if (mission.getHaveFinished()) {
                missionTaskMark.setTaskStatus(ATaskMark.HANDLE_OVER);
            }
        }
    }
}
