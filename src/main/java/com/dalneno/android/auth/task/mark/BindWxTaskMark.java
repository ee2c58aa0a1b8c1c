package com.dalneno.android.auth.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 微信帐号绑定
 */
public class BindWxTaskMark extends ATaskMark {
}
