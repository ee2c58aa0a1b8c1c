/*
 * Asks for the next page when scrolling stops near the end of a RecyclerView, and pauses Glide
 * image loading while the list moves. Nearness is measured only for linear and staggered grid
 * layout managers; with any other layout manager, no load is requested.
 */
package com.dalneno.android.browser.view.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.dalneno.base.android.mob.AMApplication;

public class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

    private OnLoadMoreListener loadMoreListener;

    public RecyclerViewOnScrollListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The request fires only on the change to idle, so each stop gives one call rather than
        // one per scrolled frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && isNearBottom(recyclerView)) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }

        AMApplication app = AMApplication.getInstance();
        // Both the application-scoped and the list-context Glide managers are toggled, so loads
        // tied to either one stop during dragging or settling.
        if( newState == RecyclerView.SCROLL_STATE_IDLE ){
            try {
                Glide.with(app).resumeRequests();
                Glide.with(recyclerView.getContext()).resumeRequests();
            } catch (Exception e) {
            }
        }else{
            Glide.with(app).pauseRequests();
            Glide.with(recyclerView.getContext()).pauseRequests();

        }
    }

    /**
     * The distance is the item count minus the last visible position. With 20 items, a last
     * visible position of 16 gives 4 and returns true, while 15 gives 5 and returns false.
     */
    private boolean isNearBottom(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int count = recyclerView.getAdapter().getItemCount();
            int interval = Math.abs(count - lastVisibleItemPosition);
            if (interval < 5) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Each span reports its own last visible position, and the largest one decides, since
            // the lowest visible item may sit in any column.
            int[] positions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(positions);
            int pos = findMaxPosition(positions);
            int count = recyclerView.getAdapter().getItemCount();
            int interval = Math.abs(count - pos);
            if (interval < 5) {
                return true;
            }

        }
        return false;
    }

    /**
     * Starts from the first entry and keeps the largest, so {7, 12, 9} gives 12.
     */
    private int findMaxPosition(int[] positions) {
        int maxPos = positions[0];
        for (int pos : positions) {
            if (pos > maxPos) {
                maxPos = pos;
            }
        }
        return maxPos;
    }
}
