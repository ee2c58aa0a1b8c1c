/*
 * Parameterless task mark that tags the fetch of the video channel list.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 视频频道列表
 */
public class RequestVideoChannelListTaskMark extends ATaskMark {

    public RequestVideoChannelListTaskMark() {
        super();
    }
}
