/*
 * LoadController extension adding an int page getter and setter plus hasMore().
 */
package com.dalneno.android.browser.loader;

public interface PageLoader extends LoadController {

    void setPage(int page);

    int getPage();

    boolean hasMore();
}
