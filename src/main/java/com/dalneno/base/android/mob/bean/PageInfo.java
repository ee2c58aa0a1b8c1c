/*
 * Mutable cursor that a list request carries from page to page; nothing in this class advances it,
 * so every step is a setter call from outside.
 */
package com.dalneno.base.android.mob.bean;

import java.io.Serializable;

/**
 * Paging cursor of a list request: the page index, the id of the last item and whether the
 * server reported the last page. The services move it on after each page.
 */
public class PageInfo implements Serializable {

    private int requestAction;
    private int pageIndex;
    private long lastId;
    private boolean lastPage;

    /**
     * Leaves requestAction at 0 until it is set.
     */
    public PageInfo() {
    }

    public PageInfo(int requestAction) {
        this.requestAction = requestAction;
    }

    public int getRequestAction() {
        return requestAction;
    }

    public void setRequestAction(int requestAction) {
        this.requestAction = requestAction;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * The value is derived, not stored: after reset pageIndex is 0 and this returns 1, and after
     * setPageIndex(3) it returns 4.
     */
    public int getNextPageIndex() {
        return pageIndex + 1;
    }

    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * Returns the cursor to the first-page state but keeps requestAction, so the same cursor can
     * restart the same request.
     */
    public void reset() {
        pageIndex = 0;
        lastId = 0;
        lastPage = false;
    }

    @Override
    public String toString() {
        return "PageInfo{pageIndex=" + pageIndex + ", lastId=" + lastId + ", lastPage=" + lastPage
                + ", requestAction=" + requestAction + '}';
    }
}
