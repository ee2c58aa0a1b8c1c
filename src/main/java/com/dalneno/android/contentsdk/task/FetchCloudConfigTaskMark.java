/*
 * Parameterless task mark that tags the cloud configuration fetch and holds no state.
 */
package com.dalneno.android.contentsdk.task;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 拉取云端配置
 */
public class FetchCloudConfigTaskMark extends ATaskMark {

    public FetchCloudConfigTaskMark() {
        super();
    }
}
