/*
 * Base for mission timers that submit a MissionItem through the app's task manager once its
 * conditions hold. Subclasses call runMission, which returns early for null or finished items, for
 * logged-out users, and for items whose pooled task mark already reports HANDLE_DOING or
 * HANDLE_OVER. Otherwise it posts the item with this object as the result receiver. Every check
 * reads the one mark the news task pool returns for an item, so resetMission re-initialises
 * exactly the state those checks use, which lets the item be submitted again.
 */
package com.dalneno.android.news.mission;

import android.os.Handler;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.task.mark.MissionTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 统一处理任务
 */
public abstract class MissionTaskHandler extends Handler implements TaskResultReceiver {

    /**
     * Taken from the application singleton when the object is built, so the singleton must already
     * exist and be a NewsApplication, or the cast throws.
     */
    protected NewsApplication app = (NewsApplication) AMApplication.getInstance();

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object resultObj) {
        if (taskMark instanceof MissionTaskMark) {

        }
    }

    /**
     * 提交任务
     *
     * @param item
     */
    protected void runMission(MissionItem item) {
        if (item == null || item.getHaveFinished()) {
            return;
        }
        //未登录，不提交、更新状态
        if (!app.getAuthModule().isLogin()) {
            return;
        }
        //判断是否已完成、未开始
        if (isCompleted(item) || isNotStarted(item)) {
            return;
        }

        MissionTaskMark taskMark = app.getNewsTaskPool().missionMark(item);
        app.getNewsTaskManager().postMissionItem(this, taskMark, item);
    }

    /**
     * True while the item's pooled mark reports HANDLE_DOING, which keeps runMission from posting
     * the same item a second time.
     */
    private boolean isCompleted(MissionItem item) {
        ATaskMark taskMark = app.getNewsTaskPool().missionMark(item);
        return ATaskMark.HANDLE_DOING == taskMark.getTaskStatus();
    }

    /**
     * True once the item's pooled mark has reached HANDLE_OVER; subclasses use it to avoid
     * starting timers for such an item.
     */
    protected boolean isNotStarted(MissionItem item) {
        ATaskMark taskMark = app.getNewsTaskPool().missionMark(item);
        return ATaskMark.HANDLE_OVER == taskMark.getTaskStatus();
    }

    protected void resetMission(MissionItem item){
        ATaskMark taskMark = app.getNewsTaskPool().missionMark(item);
        taskMark.reinitTaskMark();
    }
}
