/*
 * Holds one category's title, image URL and sort order, plus an IndexedBean position; CloudConfig
 * keeps a list of these.
 */
package com.dalneno.android.contentsdk.bean;

public class CategoryItem {

    private String title;
    private String imageUrl;
    /**
     * A plain int that is not checked; it is 0 when never set.
     */
    private int sortOrder;
    private IndexedBean indexInfo;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public IndexedBean getIndexInfo() {
        return indexInfo;
    }

    public void setIndexInfo(IndexedBean indexInfo) {
        this.indexInfo = indexInfo;
    }

}
