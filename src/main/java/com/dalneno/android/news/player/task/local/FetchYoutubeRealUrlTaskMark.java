/*
 * Identifies a YouTube URL fetch by video id; YoutubeMarkCache keeps one per id.
 */
package com.dalneno.android.news.player.task.local;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FetchYoutubeRealUrlTaskMark extends ATaskMark {
    private String youtubeId;

    public FetchYoutubeRealUrlTaskMark(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public String getYoutubeId() {
        return this.youtubeId;
    }
}
