/*
 * Parameterless task mark that tags clearing the locally cached country data.
 */
package com.dalneno.android.contentsdk.task.mark.local;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 清空本地国别数据缓存
 */
public class ClearCountryCacheTaskMark extends ATaskMark {

    public ClearCountryCacheTaskMark() {
        super();
    }
}
