/*
 * Keeps one task mark per kind, keyed by the mark class's simple name. Repeated requests for the
 * client-update mark return the same object, so it matches the key of that mark's running task.
 */
package com.dalneno.base.android.mob.task;

import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.task.mark.ClientUpdateDownloadTaskMark;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务标记缓存
 */
public class TaskMarkCache extends ClearableComponent {

    protected Map<String, ATaskMark> marks = new HashMap<String, ATaskMark>();

    @Override
    public void clear() {
        this.marks.clear();
    }

    public synchronized ClientUpdateDownloadTaskMark getClientUpdateDownloadMark() {
        String key = ClientUpdateDownloadTaskMark.class.getSimpleName();
        ClientUpdateDownloadTaskMark mark = (ClientUpdateDownloadTaskMark) this.marks.get(key);
        if (mark == null) {
            mark = new ClientUpdateDownloadTaskMark();
            this.marks.put(key, mark);
        }
        return mark;
    }

    /**
     * Alias for getClientUpdateDownloadMark that returns the same cached mark.
     */
    public ClientUpdateDownloadTaskMark getUpdateTaskMark() {
        return getClientUpdateDownloadMark();
    }

}
