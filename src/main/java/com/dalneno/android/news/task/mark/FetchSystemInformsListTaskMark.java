package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * desc: 获取系统消息列表
 */

public class FetchSystemInformsListTaskMark extends APageTaskMark {

}
