/*
 * Identifies a paged query for other news by a channel id and a unique id, both fixed at
 * construction.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * @ClassName: OtherNewsTaskMark
 * @Description: 查询其他新闻
 */
public class OtherNewsTaskMark extends APageTaskMark {

    private long channelId;

    private long uniqueId;

    public OtherNewsTaskMark(long channelId,long uniqueId){
        this.channelId = channelId;
        this.uniqueId = uniqueId;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    /**
     * Adds hashCode() after the two ids; its value comes from the inherited hashCode, since this
     * class declares none.
     */
    @Override
    public String toString() {
        return "OtherNewsTaskMark{" +
                "channelId=" + channelId +
                ", uniqueId=" + uniqueId +
                ", hash=" + hashCode() +
                '}';
    }
}
