/*
 * Paged task mark for hot news across channel ids and unique ids. Unlike
 * GetSourceArticleListTaskMark, it keeps the arrays it was given and returns them as they are. Any
 * later change made to those arrays by the caller or by a reader therefore shows in the mark.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

import java.util.Arrays;

/**
 * 热点新闻
 */
public class HotNewsTaskMark extends APageTaskMark {

    private long[] channelIds;

    private long[] uniqueIds;

    public HotNewsTaskMark(long[] channelIds, long[] uniqueIds) {
        super();
        this.channelIds = channelIds;
        this.uniqueIds = uniqueIds;
    }

    public long[] getChannelIds() {
        return channelIds;
    }

    public long[] getUniqueIds() {
        return uniqueIds;
    }

    @Override
    public String toString() {
        return "HotNewsTaskMark{" +
                "channelIds=" + Arrays.toString(channelIds) +
                ", uniqueIds=" + Arrays.toString(uniqueIds) +
                '}';
    }
}
