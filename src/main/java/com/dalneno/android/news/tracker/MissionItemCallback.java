/*
 * Tracker that merges a single mission result into the mission cache and may then trigger a dialog
 * if the result is in submit status. Merging happens first, so the cache is current even when no
 * dialog follows.
 */
package com.dalneno.android.news.tracker;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.task.mark.MissionTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

public class MissionItemCallback extends AbstractTracker {

    private NewsApplication app;

    public MissionItemCallback(AMApplication app, TaskResultReceiver receiver) {
        super(app, receiver);
        this.app = (NewsApplication) app;
    }

    @Override
    public void onTaskResult(TaskResult taskResult) {
        MissionItem result = (MissionItem) taskResult.getResult();
        MissionTaskMark taskMark = (MissionTaskMark) taskResult.getMark();
        // An item already cached under the same id is updated in place; otherwise the result is
        // added under this task's mark.
        MissionItem mission = app.getMissionItemCache().getItem(result.getId());
        if (mission != null) {
            mission.update(result);
        } else {
            app.getMissionItemCache().addItem(taskMark, result);
        }

        if (!result.isTaskSubmitStatus()) {
            return;
        }

        long missionId = result.getId();

        // These two ids are handled before the mark check, so neither reaches showMissionDoneDialog.
        if (missionId == 1000002L) {
            app.sendEmptyMessage(R.id.msg_show_timed_task_dialog);
            return;
        }

        if (missionId == 1000000L) {
            return;
        }

        // Only a mission matching the mark's own id shows the done dialog: id 42 from a mark for
        // 42 shows it, but id 42 from a mark for 7 does not.
        if (missionId == taskMark.getMissionItemId()) {
            app.getNewsController().showMissionDoneDialog(missionId);
        }
    }
}
