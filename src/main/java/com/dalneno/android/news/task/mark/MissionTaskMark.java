/*
 * Task mark carrying one mission item id, fixed at construction and returned by getMissionItemId.
 */
package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class MissionTaskMark extends ATaskMark {
    private long missionItemId;

    public MissionTaskMark(long missionItemId) {
        this.missionItemId = missionItemId;
    }

    public long getMissionItemId() {
        return missionItemId;
    }
}
