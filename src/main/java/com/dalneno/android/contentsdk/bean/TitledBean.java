/*
 * Adds a title and subtitle to the index inherited from IndexedBean; both strings stay null until
 * set.
 */
package com.dalneno.android.contentsdk.bean;

public class TitledBean extends IndexedBean {

    private String title;
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

}
