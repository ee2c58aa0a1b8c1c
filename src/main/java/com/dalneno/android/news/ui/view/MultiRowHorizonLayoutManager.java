/*
 * A RecyclerView layout manager that puts items into a fixed number of rows (4, 3 or 1, chosen
 * from the first item's height) and scrolls sideways. Items fill the rows column by column.
 * layoutItems measures every adapter item once, stores its absolute rectangle in itemRects and
 * computes totalWidth. scrollHorizontallyBy clamps dx, moves the attached children and calls
 * updateVisibleViews. That method recycles children that have left the screen and attaches items
 * whose rectangle meets the scrolled window. scrollOffset, itemRects and attachedFlags are shared
 * by all three steps.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;

import com.dalneno.base.android.ui.viewutil.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiRowHorizonLayoutManager extends RecyclerView.LayoutManager {
    private Context context;
    // 竖直方向的间隙
    private int verticalGap = 0;

    // 当前横向滚动偏移
    private int scrollOffset = 0;

    // 所有条目内容的实际宽度
    private int totalWidth = 0;

    // 所有条目的实际范围
    private SparseArray<Rect> itemRects = new SparseArray<>();

    // 所有条目是否已添加显示
    private SparseBooleanArray attachedFlags = new SparseBooleanArray();

    public MultiRowHorizonLayoutManager(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // No items to display
        if (getItemCount() == 0) {
            // With an empty adapter every view goes to the scrap pool and nothing is measured.
            detachAndScrapAttachedViews(recycler);
            return;
        }

        // Skip pre-layout when nothing has been laid out yet
        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }

        // Clear all cached views to layout fresh
        detachAndScrapAttachedViews(recycler);

        // Every view was just detached, so layoutItems resets each attachment flag and
        // updateVisibleViews adds the visible items back.
        layoutItems(recycler, state);

    }

    @Override
    public boolean canScrollHorizontally() {
        // 当内容条目实际宽度不小于recyclerView宽度时，recyclerView才可以滚动
        return totalWidth >= getWidth();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps dx so the window stays within 0 and totalWidth. Example: offset 100, width 400,
        // totalWidth 600 and dx 150 give 650 > 600, so dx becomes 100.
        if (scrollOffset + dx < 0) {
            dx = -scrollOffset;
        } else if (scrollOffset + dx + getWidth() > totalWidth) {
            dx = totalWidth - scrollOffset - getWidth();
        }

        // revise scroll offset and layout Views
        scrollOffset += dx;
        offsetChildrenHorizontal(-dx);

        updateVisibleViews(recycler, state);

        // Returning the clamped dx tells RecyclerView how much was actually scrolled.
        return dx;
    }

    private void layoutItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 当前条目的纵向偏移
        int offsetY = verticalGap;

        List<Integer> rows = new ArrayList<>();
        int visibleNumInRow = 0;
        // Layout children
        for (int i = 0; i < getItemCount(); i++) {
            attachedFlags.put(i, false);

            View view = recycler.getViewForPosition(i);
            measureChildWithMargins(view, 0, 0);
            int view_width = getDecoratedMeasuredWidth(view);
            int view_height = getDecoratedMeasuredHeight(view);

            if (i == 0) {
                // Picks the row count from the first item's height plus quarter-height gaps.
                // Example: height 600 and item 100 give 400 + 125 = 525 < 600, so 4 rows, and the
                // gap is (600 - 400) / 5 = 40.
                if (4*view_height + 5*(view_height/4) < getHeight()) {
                    visibleNumInRow = 4;
                } else if(3*view_height + 4*(view_height/4) < getHeight()) {
                    visibleNumInRow = 3;
                } else {
                    visibleNumInRow = 1;
                }

                verticalGap = (getHeight() - visibleNumInRow * view_height) / (visibleNumInRow + 1);
            }

            // Consecutive items go into consecutive rows, so item i sits in row i mod
            // visibleNumInRow.
            int currentRow = i % visibleNumInRow;

            //一列最前部的条目，为其添加竖直方向的间隙
            if (currentRow == 0) {
                offsetY = verticalGap;
            }

            int left;
            int top;
            int right;
            int bottom;

            // The first column is staggered: even rows start at 24dp and odd rows at 49dp.
            if(i < visibleNumInRow) {
                if(i % 2 == 0) {
                    left = ScreenUtils.dp2px(context, 24f);
                } else {
                    left = ScreenUtils.dp2px(context, 49f);
                }
                top = offsetY;
                right = left + view_width;
                bottom = top + view_height;

                offsetY += view_height + verticalGap;
                itemRects.put(i, new Rect(left, top, right, bottom));
                // i equals the list's size here, so this appends the row's right edge; rows holds
                // one right edge per row.
                rows.add(i, right);
            } else {
                // Later items start 19dp after their row's current right edge, and that edge moves
                // forward by the item width plus 19dp.
                left = rows.get(currentRow) + ScreenUtils.dp2px(context, 19f);
                top = offsetY;
                right = left + view_width;
                bottom = top + view_height;

                offsetY += view_height + verticalGap;
                itemRects.put(i, new Rect(left, top, right, bottom));
                rows.set(currentRow, rows.get(currentRow) + view_width + ScreenUtils.dp2px(context, 19f));
            }
        }

        //取各行最右端的最大值
        totalWidth = 0;
        for(int i=0; i < rows.size(); i++) {
            totalWidth = Math.max(totalWidth, rows.get(i));
        }
        // 19dp of trailing space after the longest row.
        totalWidth = totalWidth + ScreenUtils.dp2px(context,19f);

        updateVisibleViews(recycler, state);
    }

    private void updateVisibleViews(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Skipped during pre-layout so no views are added for that pass.
        if (state.isPreLayout()) {
            return;
        }

        // recyclerView显示大小的矩形
        Rect displayRect = new Rect(0, 0, getWidth(), getHeight());

        // recyclerView当前偏移大小的矩形
        Rect currentOffsetRect = new Rect(scrollOffset, 0, getWidth() + scrollOffset, getHeight());

        // Remove invisible views
        Rect childRect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            childRect.left = getDecoratedLeft(child);
            childRect.top = getDecoratedTop(child);
            childRect.right = getDecoratedRight(child);
            childRect.bottom = getDecoratedBottom(child);

            // Children are already shifted into screen coordinates, so they are tested against the
            // fixed display rectangle.
            if (!Rect.intersects(displayRect, childRect)) {
                removeAndRecycleView(child, recycler);
            }
        }

        // Add visible views
        for (int i = 0; i < getItemCount(); i++) {
            // itemRects are in content coordinates, so they are tested against the window shifted
            // by scrollOffset; items outside it lose their flag and are added again when they
            // scroll back in.
            if (Rect.intersects(currentOffsetRect, itemRects.get(i))) {
                if (!attachedFlags.get(i)) {
                    View view = recycler.getViewForPosition(i);
                    measureChildWithMargins(view, 0, 0);
                    addView(view);
                    attachedFlags.put(i, true);

                    Rect itemRect = itemRects.get(i);
                    // Converts the stored content rectangle to screen coordinates by subtracting
                    // scrollOffset.
                    layoutDecorated(view, itemRect.left - scrollOffset, itemRect.top, itemRect.right - scrollOffset, itemRect.bottom);
                }
            } else {
                attachedFlags.put(i, false);
            }
        }
    }
}
