/*
 * Times video playback with one-second handler ticks and submits the mission once the elapsed
 * count reaches 80 percent of the target set by setDuration. Ticks that arrive while paused are
 * still counted but are only re-queued. Resuming runs the check at once instead of waiting for the
 * next tick.
 */
package com.dalneno.android.news.mission;

import android.os.Message;

import com.dalneno.android.news.bean.MissionItem;

/**
 * 视频播放时长
 */
public class VideoWatchMission extends MissionTaskHandler {

    private long elapsedSeconds = 0;
    private boolean paused = false;
    private long targetDuration;
    private MissionItem mission;

    public VideoWatchMission(MissionItem mission){
        this.mission = mission;
    }

    /**
     * Starts a new target: the count is cleared and the mission mark is re-initialised, so the
     * next video can submit again.
     */
    public void setDuration(long duration){
        this.targetDuration = duration;
        elapsedSeconds = 0;
        resetMission(mission);
    }

    /**
     * 开始/恢复计时
     */
    public void start() {
        if (!isNotStarted(mission)){
            sendEmptyMessageDelayed(1, 1000);
        }
    }

    public void stop(){
        removeMessages(1);
    }

    /**
     * 更新暂停状态
     * @param pause
     */
    public void setPaused(boolean pause) {
        this.paused = pause;
        if (!pause){
            // pause -> resume
            removeMessages(1);
            checkCompletion();
        }
    }

    private void checkCompletion(){
        // Each tick adds 1000 to elapsedSeconds, so with targetDuration 10000 the threshold of
        // 8000 is met on the eighth tick; until then the tick is re-queued.
        if (targetDuration * 0.8 > elapsedSeconds) {
            sendEmptyMessageDelayed(1, 1000);
            return;
        }
        runMission(mission);
    }

    @Override
    public void handleMessage(Message msg) {
        elapsedSeconds += 1000;
        if (paused) {
            sendEmptyMessageDelayed(1, 1000);
            return;
        }
        checkCompletion();
    }
}
