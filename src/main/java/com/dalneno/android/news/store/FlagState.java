package com.dalneno.android.news.store;

import com.dalneno.android.busybox.config.AppConfig;

/**
 * Holds the two m_config.xml flags, create_shortcut and s_exem. Both start false.
 */
public class FlagState extends AppConfig {
    private boolean firstFlag;
    private boolean secondFlag;

    public void setFirstFlag(boolean firstFlag) {
        this.firstFlag = firstFlag;
    }

    public boolean isCreateShortcut() {
        return firstFlag;
    }

    /* m_config.xml s_exem */
    public boolean isExemptDevice() {
        return secondFlag;
    }

    public void setSecondFlag(boolean secondFlag) {
        this.secondFlag = secondFlag;
    }
}
