/*
 * Turns cached mission items into runnable mission objects. Each lookup reads the application's
 * mission item cache by code and yields null for a missing or already finished item. The public
 * getters try a preferred code, then a fallback. The helper also holds one one-time mission
 * created along with it.
 */
package com.dalneno.android.news.support;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.mission.OneTimeMission;
import com.dalneno.android.news.mission.ReadTimeMission;
import com.dalneno.android.news.mission.VideoWatchMission;
import com.dalneno.base.android.mob.ServiceManager;

public class MissionTaskHelper extends ServiceManager<NewsApplication> {

    //持有的任务
    private OneTimeMission missionCache;

    public MissionTaskHelper(NewsApplication app) {
        super(app);
        missionCache = new OneTimeMission();
    }

    public OneTimeMission getMissionCache() {
        return this.missionCache;
    }


    //*****************************************获取任务对象的对外接口**************************************************//

    public ReadTimeMission getPrimaryMissionTask(boolean needChallenge) {
        // For example, with needChallenge false it tries 1000005; if that item is absent or
        // finished it tries 1000008, and it returns null when both are unavailable.
        ReadTimeMission mission;
        if (needChallenge) {
            mission = getMissionTask(1000010L);
        } else {
            mission = getMissionTask(1000005L);
        }
        if (mission == null) {
            mission = getMissionTask(1000008L);
        }
        return mission;
    }

    public VideoWatchMission getSecondaryMissionTask(boolean needChallenge) {
        VideoWatchMission mission;
        // Code 1000010 is the challenge choice here too, but here it is wrapped as a video mission
        // rather than a read-time one.
        if (needChallenge) {
            mission = getRewardTask(1000010L);
        } else {
            mission = getRewardTask(1000006L);
        }
        if (mission == null) {
            mission = getRewardTask(1000011L);
        }
        return mission;
    }

    public ReadTimeMission getMissionTask(long missionCode) {
        MissionItem missionItem = app.getMissionItemCache().getItem(missionCode);
        if (missionItem == null) {
            return null;
        }
        // Finished items are filtered out, so callers never receive a mission that is already
        // done.
        if (missionItem.getHaveFinished()) return null;
        return new ReadTimeMission(missionItem);
    }

    private VideoWatchMission getRewardTask(long missionCode) {
        MissionItem missionItem = app.getMissionItemCache().getItem(missionCode);
        if (missionItem == null) return null;
        if (missionItem.getHaveFinished()) return null;
        return new VideoWatchMission(missionItem);
    }

    public void release() throws Exception {

    }
}
