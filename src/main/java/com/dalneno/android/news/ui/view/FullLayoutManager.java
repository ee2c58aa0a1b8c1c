/*
 * Sizes its RecyclerView to fit every item, so the list takes its full content size instead of
 * scrolling within a smaller one. onMeasure gets each adapter position from the recycler and
 * measures it through measureChild into the shared childSize array. It sums item extents along the
 * orientation and takes the cross size from the first item. An EXACTLY spec replaces the computed
 * size on that axis.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

public class FullLayoutManager extends MyWrapLinearLayoutManager {

    /**
     * Scratch buffer that measureChild fills: index 0 holds the width and index 1 the height, both
     * including margins.
     */
    private int[] childSize = new int[2];

    public FullLayoutManager(Context context) {
        super(context);
    }

    public FullLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FullLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // For a vertical list of three items 40, 60 and 50 px tall, height becomes 150 and width
        // is the first item's width.
        for (int i = 0; i < state.getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            if (getOrientation() == VERTICAL) {
                height += childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            } else {
                width += childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            }
        }
        // Only EXACTLY replaces the computed size; AT_MOST and UNSPECIFIED keep the summed value
        // even when it is larger than the given size.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        if (DebugLog.enabled) {
            DebugLog.log("FullLayoutManager", " onMeasure: \n"
                    + "widthMode " + widthMode + " \n"
                    + "heightMode " + heightMode + " \n"
                    + "widthSize " + widthSize + " \n"
                    + "heightSize " + heightSize + " \n"
                    + "getItemCount() " + getItemCount());
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Measures one item against the layout manager's padding and the item's layout params, stores
     * its margin-inclusive size, and hands the view back to the recycler. An exception is printed
     * and leaves measuredDimension holding the previous item's values.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {

        try {
            final View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);

                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                // Recycling returns the view to the pool so the later layout pass can reuse it.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
