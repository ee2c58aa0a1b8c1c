/*
 * Hands out one FetchYoutubeRealUrlTaskMark per YouTube id, so repeated requests share a mark and
 * PlayerTaskLauncher can find the running task.
 */
package com.dalneno.android.news.player.task;

import com.dalneno.android.news.player.task.local.FetchYoutubeRealUrlTaskMark;
import com.dalneno.base.android.mob.task.TaskMarkCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.HashMap;
import java.util.Map;

public class YoutubeMarkCache extends TaskMarkCache {
    private Map<String, ATaskMark> marks3 = new HashMap<String, ATaskMark>();

    @Override
    public void clear() {
        // Clears this map along with the parent's, so later calls create fresh marks.
        super.clear();
        this.marks3.clear();
    }

    public FetchYoutubeRealUrlTaskMark obtainYoutubeMark(String YoutubeId) {
        // For example, id "abc" gives the key "FetchYoutubeRealUrlTaskMark:abc".
        String str = FetchYoutubeRealUrlTaskMark.class.getSimpleName() + ":" + YoutubeId;
        FetchYoutubeRealUrlTaskMark localFetchYoutubeRealUrlTaskMark = (FetchYoutubeRealUrlTaskMark) this.marks3.get(str);
        if (localFetchYoutubeRealUrlTaskMark == null) {
            localFetchYoutubeRealUrlTaskMark = new FetchYoutubeRealUrlTaskMark(YoutubeId);
            this.marks3.put(str, localFetchYoutubeRealUrlTaskMark);
        }
        return localFetchYoutubeRealUrlTaskMark;
    }
}
