/*
 * Holds a fixed one-shot mission item with id 1000000 and max count 1, and submits it through
 * runMission when start is called.
 */
package com.dalneno.android.news.mission;

import com.dalneno.android.news.bean.MissionItem;

/**
 * 一次性奖励任务
 */
public class OneTimeMission extends MissionTaskHandler{

    private MissionItem mission;

    public OneTimeMission(){
        mission = new MissionItem();
        mission.setId(1000000L);
        mission.setMaxCount(1);
    }

    public void start(){
        runMission(mission);
    }
}
