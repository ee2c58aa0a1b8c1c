/*
 * RecyclerView decoration that reserves room after every item in getItemOffsets and draws the
 * divider into that room in onDraw. The divider goes below each child for VERTICAL and to its
 * right otherwise. Both use dividerSize, the drawable's intrinsic height or width, so drawn and
 * reserved space agree. extraSpace is reserved but left undrawn.
 */
package com.dalneno.base.android.ui.browser;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：在每项之后画分割线（默认为主题的listDivider），可再加额外间距
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Drawable divider;
    private final int orientation;
    /** 每项之后增加的间距(px) */
    private int extraSpace;

    public DividerItemDecoration(Context context, int orientation) {
        // Reads the theme's listDivider. A theme without it leaves divider null, so nothing is
        // drawn and only extraSpace is reserved.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    public DividerItemDecoration(Context context, int orientation, @DrawableRes int dividerRes) {
        this.divider = ContextCompat.getDrawable(context, dividerRes);
        this.orientation = orientation;
    }

    /**
     * 设置每项之后增加的间距
     */
    public void setExtraSpace(int px) {
        this.extraSpace = px;
    }

    private int dividerSize() {
        if (divider == null) {
            return 0;
        }
        return orientation == VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Intrinsic size is -1 for drawables without one, so it is clamped to 0.
        int size = Math.max(dividerSize(), 0);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL) {
                // The margin and current translation are added so the divider follows items while
                // they animate.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, a 2 px divider with extraSpace 8 reserves 10 px below each vertical item,
        // and the divider fills the first 2 px of it.
        int space = Math.max(dividerSize(), 0) + extraSpace;
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, space);
        } else {
            outRect.set(0, 0, space, 0);
        }
    }
}
