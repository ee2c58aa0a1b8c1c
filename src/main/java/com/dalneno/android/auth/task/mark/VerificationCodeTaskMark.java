package com.dalneno.android.auth.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 验证码获取
 */
public class VerificationCodeTaskMark extends ATaskMark {

}
