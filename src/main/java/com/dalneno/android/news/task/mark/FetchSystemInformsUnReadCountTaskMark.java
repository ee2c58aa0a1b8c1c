/*
 * Paged task mark for the unread system-message count, carrying a lastId string that is set once
 * and exposed through getLastId.
 */
package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * desc: 获取系统消息未读数量
 */

public class FetchSystemInformsUnReadCountTaskMark extends APageTaskMark {


    private String lastId;


    public FetchSystemInformsUnReadCountTaskMark(String lastId) {
        this.lastId = lastId;
    }

    public String getLastId() {
        return lastId;
    }
}
