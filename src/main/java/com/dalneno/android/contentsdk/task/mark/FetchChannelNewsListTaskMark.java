/*
 * Marks a paged fetch of the news list for one channel, keyed by a channel id that stays fixed
 * after construction.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * @ClassName: FetchChannelNewsListTaskMark
 * @Description: 资讯频道下的资讯列表
 */
public class FetchChannelNewsListTaskMark extends APageTaskMark {

    private long channelId;

    public FetchChannelNewsListTaskMark(long channelId) {
        super();
        this.channelId = channelId;
    }

    public long getChannelId() {
        return channelId;
    }

    /**
     * Only the channel id appears in this text, so fields of the paged parent type are not shown.
     */
    @Override
    public String toString() {
        return "FetchChannelNewsListTaskMark{" +
                "channelId=" + channelId +
                '}';
    }
}
