/*
 * Parameterless task mark that tags the fetch of the local list of other channels.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 本地其他频道列表
 */
public class RequestLocalOtherChannelListTaskMark extends ATaskMark {

    public RequestLocalOtherChannelListTaskMark() {
        super();
    }
}
