/*
 * Callback fired when a list should fetch its next page.
 */
package com.dalneno.android.browser.view.listener;

public interface OnLoadMoreListener {

    void onLoadMore();

}
