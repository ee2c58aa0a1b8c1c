/*
 * Plain Serializable holder that the update parser fills field by field, so it can travel in an
 * Intent or Bundle as a serializable extra.
 */
package com.dalneno.base.android.mob.bean;

import java.io.Serializable;

/**
 * Answer of the update check: the newest version and how it is to be installed
 * (updateType 0/1 market/2, updateMode "1" forced).
 */
public class ClientUpdateInfo implements Serializable {

    private int versionCode;
    private String versionName;
    /**
     * updateType is numeric but updateMode is a string, so a forced update is recognised by the
     * text "1" and not by the number 1.
     */
    private int updateType;
    private String updateMode;
    private String updateContent;
    private String updateUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Alias of getVersionName; both read the same field.
     */
    public String getVersion() {
        return versionName;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(String updateMode) {
        this.updateMode = updateMode;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    /**
     * Alias of getUpdateUrl under a shorter name; both read the same field.
     */
    public String getUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    @Override
    public String toString() {
        // Leaves out updateContent, so log lines stay short even when the change notes are long.
        return "ClientUpdateInfo{versionCode=" + versionCode + ", versionName=" + versionName + ", updateType="
                + updateType + ", updateMode=" + updateMode + ", updateUrl=" + updateUrl + '}';
    }
}
