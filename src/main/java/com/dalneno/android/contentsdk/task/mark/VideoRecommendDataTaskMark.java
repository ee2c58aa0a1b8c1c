/*
 * Task mark for the recommendations shown with a video. It holds only the video id given to the
 * constructor, exposes it read-only and prints it in toString.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 视频详情的推荐新闻
 */
public class VideoRecommendDataTaskMark extends ATaskMark {

    private long videoId;

    public VideoRecommendDataTaskMark(long videoId) {
        super();
        this.videoId = videoId;
    }

    public long getVideoId() {
        return videoId;
    }

    @Override
    public String toString() {
        return "VideoRecommendDataTaskMark{" +
                "videoId=" + videoId +
                '}';
    }
}
