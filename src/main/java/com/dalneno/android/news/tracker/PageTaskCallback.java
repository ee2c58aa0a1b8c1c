/*
 * Tracker that writes paged results into the system-informs cache, replacing the stored pages on
 * refresh and appending otherwise.
 */
package com.dalneno.android.news.tracker;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;

import java.util.List;

public class PageTaskCallback extends AbstractTracker {

    public PageTaskCallback(AMApplication app, TaskResultReceiver receiver) {
        super(app, receiver);
        this.app = (NewsApplication) app;
    }

    private NewsApplication app;

    @Override
    public void onTaskResult(TaskResult taskResult) {
        ItemCache pageStore = app.getSystemInformsCache();
        List result = (List) taskResult.getResult();
        // An empty page leaves the cache untouched, so an empty refresh does not clear earlier
        // items.
        if (result.isEmpty()) {
            return;
        }
        APageTaskMark mark = (APageTaskMark) taskResult.getMark();
        // The mark must be an APageTaskMark; type TYPE_REFRESH replaces the stored items, and
        // every other type adds to them.
        if (mark.getTaskType() == ATaskMark.TYPE_REFRESH) {
            pageStore.replace(mark, result);
        } else {
            pageStore.add(mark, result);
        }
    }
}
