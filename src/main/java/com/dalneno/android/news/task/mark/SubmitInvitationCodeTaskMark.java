package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * desc: 提交邀请码校验相关任务标识
 */

public class SubmitInvitationCodeTaskMark extends ATaskMark {


}
