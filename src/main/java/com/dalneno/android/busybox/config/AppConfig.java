package com.dalneno.android.busybox.config;

import com.dalneno.base.android.mob.config.MobConfig;

/**
 * 应用程序配置对象。
 *
 */

public class AppConfig extends MobConfig {

}
