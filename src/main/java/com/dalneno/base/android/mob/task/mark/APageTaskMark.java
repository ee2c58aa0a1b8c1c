/*
 * Extends the base task mark with a lazily created PageInfo cursor. A paged list then reports load
 * end only once its last page is in. Restarting the mark also resets the cursor.
 */
package com.dalneno.base.android.mob.task.mark;

import com.dalneno.base.android.mob.bean.PageInfo;

/**
 * Task mark of a paged list; its PageInfo is the cursor the services move on after each page.
 */
public class APageTaskMark extends ATaskMark {

    private PageInfo pageInfo;

    /**
     * Synchronized so two threads asking at once share one lazy PageInfo instead of each creating
     * its own. It never returns null.
     */
    public synchronized PageInfo getPageInfo() {
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /** A paged list ends at its last page, not when any one page is loaded. */
    @Override
    public boolean isLoadEnd() {
        return super.isLoadEnd() && getPageInfo().isLastPage();
    }

    /**
     * A new start of the list also restarts paging.
     */
    @Override
    public void reinitTaskMark() {
        super.reinitTaskMark();
        // The field is read directly, so a restart does not create a cursor that was never used.
        if (pageInfo != null) {
            pageInfo.reset();
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{pageInfo=" + pageInfo + ", " + super.toString() + '}';
    }
}
