/*
 * Receives the result of a quick-video real-URL task and records the resolved URL string in the
 * player module's shared URL cache, keyed by the quick video id taken from the task mark.
 */
package com.dalneno.android.news.player.callback;

import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.task.FetchQuickVideoRealUrlTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.tracker.AbstractTracker;

import java.util.Map;

public class QuickVideoUrlCallback extends AbstractTracker {

    private PlayerModule module;

    public QuickVideoUrlCallback(PlayerModule module, AMApplication application, TaskResultReceiver receiver) {
        super(application, receiver);
        this.module = module;
    }

    @Override
    public void handleResult(TaskResult result) {
        String video = (String) result.getResult();
        FetchQuickVideoRealUrlTaskMark mark = (FetchQuickVideoRealUrlTaskMark) result.getMark();
        Map<String, String> urlCache = module.getPlayerRawCache().getUrlCache();
        // Overwrites any earlier entry for that id; a null result is stored as a null value.
        urlCache.put(mark.getQuickVideoId(), video);
    }

}
