/*
 * Parameterless task mark that tags the handling of the local user and other channel lists.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 处理本地频道列表(用户频道与其他频道)
 */
public class HandleLocalChannelListTaskMark extends ATaskMark {

    public HandleLocalChannelListTaskMark() {
        super();
    }
}
