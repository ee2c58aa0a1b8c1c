package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * @ClassName: HandleLocalChannelTaskMark
 * @Description: 处理附近频道 增加、更新、删除等
 */
public class HandleLocalChannelTaskMark extends ATaskMark {
}
