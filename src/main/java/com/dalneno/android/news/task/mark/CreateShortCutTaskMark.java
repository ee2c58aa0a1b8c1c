package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * desc:
 * <p> 桌面生成快捷方式 </p>
 */

public class CreateShortCutTaskMark extends ATaskMark {
}
