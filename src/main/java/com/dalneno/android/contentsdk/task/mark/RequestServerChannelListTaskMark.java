/*
 * Parameterless task mark that tags the fetch of the channel list from the server.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 服务器频道列表
 */
public class RequestServerChannelListTaskMark extends ATaskMark {

    public RequestServerChannelListTaskMark() {
        super();
    }
}
