/*
 * Parameterless task mark that tags clearing the local cache, and it holds no state.
 */
package com.dalneno.android.contentsdk.task.mark.local;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 清空本地缓存
 */
public class ClearLocalCacheTaskMark extends ATaskMark {

    public ClearLocalCacheTaskMark() {
        super();
    }
}
