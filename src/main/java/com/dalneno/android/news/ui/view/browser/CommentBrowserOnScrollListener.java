/*
 * Watches a RecyclerView's scroll state, and each time scrolling comes to rest while the list
 * cannot move further down, calls the OnLoadMoreListener passed in at construction so more
 * comments can be requested. The check runs only when the list settles, not on each scroll step.
 */
package com.dalneno.android.news.ui.view.browser;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.dalneno.android.browser.view.listener.OnLoadMoreListener;

/**
 * Description:评论列表滚动监听
 */
public class CommentBrowserOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * May be null, in which case reaching the bottom does nothing.
     */
    private OnLoadMoreListener listener;

    public CommentBrowserOnScrollListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        //滚动到底部后，请求更多列表
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            boolean isAtBottom = isAtBottom(recyclerView);

            if (isAtBottom && null != listener) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * 判断是否已经滑动到抵部
     */
    private boolean isAtBottom(RecyclerView recyclerView) {
        return !canScrollDown(recyclerView);
    }

    /**
     * can view scroll down
     */
    private boolean canScrollDown(RecyclerView recyclerView) {
        // Below API level 14, the list also counts as scrollable while its scrollY is less than
        // its height. The bottom is reached only when both checks fail.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            return ViewCompat.canScrollVertically(recyclerView, 1) || recyclerView.getScrollY() < recyclerView.getHeight();
        } else {
            return ViewCompat.canScrollVertically(recyclerView, 1);
        }
    }
}
