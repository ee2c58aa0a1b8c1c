/*
 * Parameterless task mark that tags the fetch of the local user channel list.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 本地用户频道列表
 */
public class RequestLocalUserChannelListTaskMark extends ATaskMark {

    public RequestLocalUserChannelListTaskMark() {
        super();
    }
}
