/*
 * Task mark carrying the push alias to submit, stored in a public field and also returned by
 * getAlias.
 */
package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * <p> 提交推送alias信息 </p>
 *
 */

public class SubmitPushAliasTaskMark extends ATaskMark {


    public String alias;

    public SubmitPushAliasTaskMark(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }
}
