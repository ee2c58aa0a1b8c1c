/*
 * Extends TaskMarkCache with a second string-keyed map of marks, marks2, and overrides clear so
 * that emptying the cache also empties that map after the base entries.
 */
package com.dalneno.android.contentsdk.task;

import com.dalneno.base.android.mob.task.TaskMarkCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务标记缓存,额外的标记表随clear一并清空
 */
public class MarkCacheTask extends TaskMarkCache {

    protected Map<String, ATaskMark> marks2 = new HashMap<String, ATaskMark>();

    public MarkCacheTask() {
        super();
    }


    @Override
    public void clear() {
        super.clear();
        marks2.clear();
    }

}
