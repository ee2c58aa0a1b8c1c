package com.dalneno.android.news.ui.view.slidinguppanel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * Helper class to elaborate the scroll interval of the views in order to
 * understand if we are at the beginning of them or not
 */
public class ScrollableViewHelper {

    /**
     * Estimates the interval scrolled by the given view.
     *
     * @param scrollableView the scrollable view
     * @param isSliding      true to measure the distance scrolled from the top,
     *                       false to measure the distance left to the bottom
     * @return the computed scroll interval
     */
    public int getScrollDistance(View scrollableView, boolean isSliding) {
        // A null view counts as scrolled by zero.
        if (scrollableView == null) {
            return 0;
        }

        if (scrollableView instanceof ScrollView) {
            if (isSliding) {
                return scrollableView.getScrollY();
            } else {
                ScrollView scrollView = (ScrollView) scrollableView;
                View contentView = scrollView.getChildAt(0);
                // Space left below the viewport. For example, content bottom 2000, height 800 and
                // scrollY 900 give 300.
                return contentView.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
            }
        }

        if (scrollableView instanceof ListView) {
            ListView listView = (ListView) scrollableView;
            // An empty list or recycler falls through to the final zero.
            if (listView.getChildCount() > 0) {
                ListAdapter adapter = listView.getAdapter();
                if (adapter == null) {
                    return 0;
                }
                if (isSliding) {
                    View firstView = listView.getChildAt(0);
                    // This assumes every row matches the first row's height. For example, first
                    // visible 5, height 100 and top -30 give 530.
                    return (listView.getFirstVisiblePosition() * firstView.getHeight())
                            - firstView.getTop();
                } else {
                    View lastView = listView.getChildAt(listView.getChildCount() - 1);
                    // Rows after the last visible one, times its height, plus the part of the last
                    // row past the list bottom.
                    return ((adapter.getCount() - listView.getLastVisiblePosition() - 1)
                            * lastView.getHeight())
                            + lastView.getBottom() - listView.getBottom();
                }
            }
        }

        if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            if (recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter == null) {
                    return 0;
                }
                if (isSliding) {
                    View firstView = recyclerView.getChildAt(0);
                    // Decorated sizes include item decorations in the estimate.
                    return (recyclerView.getChildLayoutPosition(firstView)
                            * layoutManager.getDecoratedMeasuredHeight(firstView))
                            - layoutManager.getDecoratedTop(firstView);
                } else {
                    View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    return ((adapter.getItemCount() - recyclerView.getChildLayoutPosition(lastView) - 1)
                            * layoutManager.getDecoratedMeasuredHeight(lastView))
                            + layoutManager.getDecoratedBottom(lastView) - recyclerView.getBottom();
                }
            }
        }

        // Other view types, and views with no children, report zero.
        return 0;
    }

}
