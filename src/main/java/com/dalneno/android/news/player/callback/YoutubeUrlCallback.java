/*
 * Receives the result of a YouTube real-URL task and records the resolved URL in the player
 * module's shared URL cache under the YouTube id carried by the task mark.
 */
package com.dalneno.android.news.player.callback;

import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.task.local.FetchYoutubeRealUrlTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.tracker.SessionTracker;

import java.util.Map;

public class YoutubeUrlCallback extends SessionTracker {

    private PlayerModule module;

    public YoutubeUrlCallback(PlayerModule module, AMApplication application, TaskResultReceiver receiver) {
        super(application, receiver);
        this.module = module;
    }

    @Override
    public String getName() {
        // The simple class name serves as this tracker's name.
        return this.getClass().getSimpleName();
    }

    @Override
    public void handleResult(TaskResult result) {
        String video = (String) result.getResult();
        FetchYoutubeRealUrlTaskMark mark = (FetchYoutubeRealUrlTaskMark)result.getMark();
        Map<String, String> urlCache = module.getPlayerRawCache().getUrlCache();
        // Replaces any earlier URL cached for the same id.
        urlCache.put(mark.getYoutubeId(), video);
    }
}
