/*
 * Lays children out left to right in rows that wrap when the next child would overflow the content
 * width. onMeasure measures every child and adds up the widest row and the row heights to size the
 * view. onLayout then groups the measured children into rows again, keeping them in rows and
 * rowHeights, and places each one. Every child must carry MarginLayoutParams, because both passes
 * cast to it, and margins count toward each child's slot in both directions.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HotLabel extends ViewGroup {
    /**
     * Rebuilt on every onLayout; rowHeights runs in parallel, so entry j is the height of rows
     * entry j, its tallest child plus vertical margins.
     */
    private List<List<View>> rows = new ArrayList();
    private List<Integer> rowHeights = new ArrayList();

    public HotLabel(Context context) {
        this(context, null);
    }

    public HotLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams here; children added in code must be
        // given the same type, since both passes cast to it.
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.rows.clear();
        this.rowHeights.clear();
        int width = this.getWidth();
        List rowViews = new ArrayList();
        int rowWidth = 0;
        int rowHeight = 0;
        int j;
        int k;
        //循环设置行
        for (j = 0, k = this.getChildCount(); j < k; j++) {
            View v = this.getChildAt(j);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            int childWidth = v.getMeasuredWidth();
            int childHeight = v.getMeasuredHeight();
            // Starts a new row when the child plus its margins overflows the padded width.
            // Example: content width 300, row already 250, child 40 with margins 10 and 10, so 310
            // > 300 and the child opens the next row.
            if (rowWidth + childWidth + layoutParams.leftMargin + layoutParams.rightMargin
                    > width - this.getPaddingLeft() - this.getPaddingRight()) {
                this.rowHeights.add(rowHeight);
                this.rows.add(rowViews);
                // The new row's height starts from the child that forced the wrap; the max on the
                // next lines then keeps it.
                rowHeight = layoutParams.topMargin + childHeight + layoutParams.bottomMargin;
                rowViews = new ArrayList();
                rowWidth = 0;
            }
            rowWidth += childWidth + layoutParams.leftMargin + layoutParams.rightMargin;
            rowHeight = Math.max(rowHeight, childHeight + layoutParams.topMargin + layoutParams.bottomMargin);
            rowViews.add(v);
        }
        // Flushes the final row after the loop; with no children this stores one empty row of
        // height 0.
        rowHeights.add(rowHeight);
        rows.add(rowViews);
        // The two counters are reused as the x and y cursor for placement, both starting inside
        // the padding.
        rowWidth = getPaddingLeft();
        rowHeight = this.getPaddingTop();

        for (j = 0, k = rows.size(); j < k; j++) {
            List rows2 = rows.get(j);
            int rowsHeight = rowHeights.get(j).intValue();

            for (int index = 0; index < rows2.size(); index++) {
                View view = (View) rows2.get(index);
                // Children whose visibility equals 8 are not laid out and do not move the x
                // cursor.
                if (view.getVisibility() != 8) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    int left = rowWidth + marginLayoutParams.leftMargin;
                    int top = rowHeight + marginLayoutParams.topMargin;
                    int right = left + view.getMeasuredWidth();
                    int bottom = top + view.getMeasuredHeight();
                    view.layout(left, top, right, bottom);
                    rowWidth += view.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
                }
            }

            rowWidth = this.getPaddingLeft();
            // The next row starts below this row's tallest child plus its margins.
            rowHeight = rowHeight + rowsHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();
        int lineWidth = 0;
        int maxWidth = 0;
        int totalHeight = 0;
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // measureChild hands each child the parent's specs minus padding; margins are added
            // separately below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            // Same wrap rule as onLayout, so both passes break rows at the same children as long
            // as widthSize equals the final width.
            if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                // 换行：记录上一行的宽度和高度
                maxWidth = Math.max(maxWidth, lineWidth);
                totalHeight += lineHeight;
                lineHeight = childHeight;
                lineWidth = childWidth;
            } else {
                lineHeight = Math.max(lineHeight, childHeight);
                lineWidth += childWidth;
            }
            // The last child flushes its row into the totals; with no children maxWidth and
            // totalHeight stay 0.
            if (i == childCount - 1) {
                maxWidth = Math.max(lineWidth, maxWidth);
                totalHeight += lineHeight;
            }
        }
        // Unless the width is EXACTLY, it shrinks to the widest row plus padding, e.g. rows 180
        // and 220 wide with padding 8 and 8 give 236; height works the same way.
        if (widthMode != View.MeasureSpec.EXACTLY) {
            widthSize = maxWidth + this.getPaddingLeft() + this.getPaddingRight();
        }
        this.setMeasuredDimension(widthSize, heightMode == View.MeasureSpec.EXACTLY
                ? heightSize : totalHeight + this.getPaddingTop() + this.getPaddingBottom());
    }
}
