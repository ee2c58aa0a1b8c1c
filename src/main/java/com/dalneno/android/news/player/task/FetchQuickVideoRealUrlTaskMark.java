/*
 * Identifies a quick-video URL fetch by id, letting the task layer recognise a request that is
 * already running.
 */
package com.dalneno.android.news.player.task;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FetchQuickVideoRealUrlTaskMark extends ATaskMark {
    private String quickVideoId;

    public FetchQuickVideoRealUrlTaskMark(String quickVideoId) {
        this.quickVideoId = quickVideoId;
    }

    public String getQuickVideoId() {
        return this.quickVideoId;
    }
}
