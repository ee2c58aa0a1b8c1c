package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * <p> 拉取消息 </p>
 *
 */

public class PullMessageTaskMark extends ATaskMark {
}
