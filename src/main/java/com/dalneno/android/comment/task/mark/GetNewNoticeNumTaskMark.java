package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/*
 * 获取新通知的数量
 */
public class GetNewNoticeNumTaskMark extends ATaskMark {

}
