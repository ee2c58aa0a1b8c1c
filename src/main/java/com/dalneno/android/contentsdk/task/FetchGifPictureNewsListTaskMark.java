/*
 * Paged task mark for one channel's GIF picture news list. It keeps the channel id given to the
 * constructor, which nothing here can change later, and prints it in toString.
 */
package com.dalneno.android.contentsdk.task;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * 频道下的Gif图片新闻列表
 */
public class FetchGifPictureNewsListTaskMark extends APageTaskMark {

    private long channelId;

    public FetchGifPictureNewsListTaskMark(long channelId) {
        super();
        this.channelId = channelId;
    }

    public long getChannelId() {
        return channelId;
    }

    @Override
    public String toString() {
        return "FetchGifPictureNewsListTaskMark{" +
                "channelId=" + channelId +
                '}';
    }
}
