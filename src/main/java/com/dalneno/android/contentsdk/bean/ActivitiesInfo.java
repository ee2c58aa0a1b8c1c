/*
 * Holds one promotional entry: its name, display text, detail link, description, button text and
 * an IndexedBean position. CloudConfig keeps a main and a sub instance of it and prints the main
 * one through toString.
 */
package com.dalneno.android.contentsdk.bean;

public class ActivitiesInfo {

    private String name;
    private String displayText;
    private String detailUrl;
    private String desc;
    private String btnText;
    private IndexedBean indexInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public IndexedBean getIndexInfo() {
        return indexInfo;
    }

    public void setIndexInfo(IndexedBean indexInfo) {
        this.indexInfo = indexInfo;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * Returns displayText unchanged, so the result is null when no display text was set.
     * CloudConfig.toString uses this text to describe its main entry.
     */
    @Override
    public String toString() {
        return displayText;
    }

}
