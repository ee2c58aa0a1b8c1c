/*
 * Counts reading time in five-second ticks on this handler and submits the reading mission once
 * the total reaches the item's required seconds. startTiming queues one delayed tick, throttled by
 * tryAcquireTick. Each delivered tick adds 5000 ms and checks the threshold. restart clears the
 * count and the mission mark, and stop drops pending ticks.
 */
package com.dalneno.android.news.mission;

import android.os.Message;

import com.dalneno.android.news.bean.MissionItem;

/**
 * 阅读时长任务
 */
public class ReadTimeMission extends MissionTaskHandler {

    private final static int READ_TIME_TICK = 1000 * 5;

    private MissionItem mission;
    private long elapsedMillis = 0;
    private long lastCheckTime = 0;

    public ReadTimeMission(MissionItem mission){
        this.mission = mission;
    }

    /**
     * 启动计时
     */
    public void startTiming(){
        if (isNotStarted(mission)){
            return;
        }
        if (!tryAcquireTick()){
            return;
        }
        sendEmptyMessageDelayed(5, READ_TIME_TICK);
    }

    /**
     * Allows at most one accepted call per 5000 ms window: a call 3 s after the last accepted one
     * returns false and leaves lastCheckTime unchanged.
     */
    private boolean tryAcquireTick(){
        if (System.currentTimeMillis() - lastCheckTime < READ_TIME_TICK){
            return false;
        }
        lastCheckTime = System.currentTimeMillis();
        return true;
    }

    /**
     * 重新开始阅读计时
     */
    public void restart(){
        elapsedMillis = 0;
        resetMission(mission);
        sendEmptyMessageDelayed(5, READ_TIME_TICK);
    }

    /**
     * 取消计时器
     */
    public void stop() {
        removeMessages(5);
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message, whatever its what, counts as one full tick. No new tick is queued here,
        // so timing continues only when startTiming or restart is called again.
        elapsedMillis += READ_TIME_TICK;
        checkReadTime(mission);
    }

    /**
     * 阅读时长达到要求时提交任务
     * @param item
     */
    private void checkReadTime(MissionItem item) {
        // Example: readSeconds 30 gives 30000 ms, which is reached after six ticks; runMission
        // still refuses if the mark is HANDLE_DOING or HANDLE_OVER.
        long distance = item.getReadSeconds()*1000;
        if (elapsedMillis >= distance){
            runMission(item);
        }
    }
}
