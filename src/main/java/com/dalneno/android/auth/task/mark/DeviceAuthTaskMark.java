package com.dalneno.android.auth.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 设备授权
 */
public class DeviceAuthTaskMark extends SignInForUserTaskMark {
}
