package com.dalneno.android.news.store;

import com.dalneno.android.busybox.config.AppConfig;

/**
 * Holds the two m_config.xml flags, create_shortcut and s_exem. Both start false.
 */
public class FlagState extends AppConfig {
    private boolean createShortcut;
    private boolean exemptDevice;

    public void setCreateShortcut(boolean createShortcut) {
        this.createShortcut = createShortcut;
    }

    public boolean isCreateShortcut() {
        return createShortcut;
    }

    /* m_config.xml s_exem */
    public boolean isExemptDevice() {
        return exemptDevice;
    }

    public void setExemptDevice(boolean exemptDevice) {
        this.exemptDevice = exemptDevice;
    }
}
