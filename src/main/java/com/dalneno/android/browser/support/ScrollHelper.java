/*
 * Static checks for pull-to-refresh: a view counts as refreshable only when it cannot scroll any
 * further up.
 */
package com.dalneno.android.browser.support;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ScrollHelper {

    /**
     * 检测某个视图是否可以向上滚动
     *
     * @param view    要检测的视图
     * @return true：可以向上滚动；false：无法向上滚动。
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean canScrollUp(View view) {
        boolean canScroll = true;
        // Before API 14 a list is scrollable when its first visible item is past index 0 or its
        // first child's top sits above the top padding. An empty list returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                canScroll = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                // Non-list views on old APIs also count as scrollable when their own scrollY is
                // above 0.
                canScroll = ViewCompat.canScrollVertically(view, -1)
                        || view.getScrollY() > 0;
            }
        } else {
            // From API 14 on, only the platform check with direction -1, meaning upward, is used.
            canScroll = ViewCompat.canScrollVertically(view, -1);

        }
        return canScroll;
    }

    /**
     * 检测某个视图是否可以下拉刷新
     *
     * @param contentView 要检测的视图
     * @return true：无法向上滚动，可以刷新；false：可以向上滚动。
     */
    public static boolean canRefresh(PtrFrameLayout frame, View contentView, View header) {
        return !ScrollHelper.canScrollUp(contentView);
    }

}
