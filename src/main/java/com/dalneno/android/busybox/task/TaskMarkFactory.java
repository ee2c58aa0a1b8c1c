/*
 * Supplies task marks. The feedback and ad-info marks are new on each call, while the fetch and
 * save marks are cached in the inherited marks map, so repeated requests share one mark and with
 * it the running check in the task factory.
 */
package com.dalneno.android.busybox.task;

import com.dalneno.android.busybox.task.mark.FeedbackTaskMark;
import com.dalneno.android.busybox.task.mark.FetchSpreadAdvertisingTaskMark;
import com.dalneno.android.busybox.task.mark.InitGoogleAdInfoTaskMark;
import com.dalneno.android.busybox.task.mark.SaveSpreadAdvertisingInfoAndPictureTaskMark;
import com.dalneno.base.android.mob.task.TaskMarkCache;

public class TaskMarkFactory extends TaskMarkCache {

    public FeedbackTaskMark newFeedbackTaskMark() {
        return new FeedbackTaskMark();
    }

    public InitGoogleAdInfoTaskMark newInitGoogleAdInfoTaskMark() {
        return new InitGoogleAdInfoTaskMark();
    }

    /**
     * The cache key joins the class simple name and secondMark, so secondMark "home" gives
     * "FetchSpreadAdvertisingTaskMark:home" and each distinct secondMark gets its own mark.
     * synchronized makes the get-then-put a single step.
     */
    public synchronized FetchSpreadAdvertisingTaskMark getFetchSpreadAdvertisingTaskMark(String secondMark){
        String type = FetchSpreadAdvertisingTaskMark.class.getSimpleName()+":"+secondMark;
        FetchSpreadAdvertisingTaskMark taskMark = (FetchSpreadAdvertisingTaskMark) marks.get(type);
        if (taskMark == null) {
            taskMark = new FetchSpreadAdvertisingTaskMark();
            marks.put(type, taskMark);
        }
        return taskMark;
    }

    /**
     * Only one save mark exists, keyed by the class simple name alone.
     */
    public synchronized SaveSpreadAdvertisingInfoAndPictureTaskMark getSaveSpreadAdvertisingTaskMark(){
        String type = SaveSpreadAdvertisingInfoAndPictureTaskMark.class.getSimpleName();
        SaveSpreadAdvertisingInfoAndPictureTaskMark taskMark = (SaveSpreadAdvertisingInfoAndPictureTaskMark) marks.get(type);
        if (taskMark == null) {
            taskMark = new SaveSpreadAdvertisingInfoAndPictureTaskMark();
            marks.put(type, taskMark);
        }
        return taskMark;
    }
}
