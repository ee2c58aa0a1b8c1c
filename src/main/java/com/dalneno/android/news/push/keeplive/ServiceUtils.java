/*
 * Runnable that opens OnePxActivity when it runs while the screen is off. It also has a static
 * pass-through to SystemUtils for checking whether a service is running. The stored context serves
 * both the power query and startActivity. NEW_TASK is needed because that context need not be an
 * activity.
 */
package com.dalneno.android.news.push.keeplive;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.util.SystemUtils;

/**
 * 保活工具：屏幕关闭时启动1像素的activity
 */
public class ServiceUtils implements Runnable {

    private Context context;

    public ServiceUtils(Context context) {
        this.context = context;
    }

    public static boolean isServiceRunning(Context context, String className) {
        return SystemUtils.isServiceRunning(context, className);
    }

    @Override
    public void run() {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Only while the screen is off, so the user never sees the 1px window.
            if (pm != null && !pm.isScreenOn()) {
                Intent intent = new Intent(context, OnePxActivity.class);
                // SINGLE_TOP keeps a second run from stacking another copy when one is already on
                // top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            if (DebugLog.enabled)
                DebugLog.warn("ServiceUtils", "e:" + e);
        }
    }
}
