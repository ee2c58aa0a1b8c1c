/*
 * Serializable counter carried inside a DownloadItem.
 */
package com.dalneno.base.android.mob.bean;

import java.io.Serializable;

/**
 * Runtime state of a download (how often it was retried automatically).
 */
public class DownloadBusInfo implements Serializable {

    private int autoRetryCount;

    public int getAutoRetryCount() {
        return autoRetryCount;
    }

    public void setAutoRetryCount(int autoRetryCount) {
        this.autoRetryCount = autoRetryCount;
    }

    public void addAutoRetryCount() {
        // Unsynchronized increment from a starting value of 0, with no upper bound applied here.
        autoRetryCount++;
    }
}
