package com.dalneno.android.busybox.config;

import com.dalneno.base.android.mob.config.MobConfig;

/**
 * 应用程序配置对象。
 *
 */

public class AppConfig extends MobConfig {

    /**
     * Request language and region, e.g. "en-US"; null until set.
     */
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
