/*
 * Sets per-item offsets for a RecyclerView, with the rule chosen by layoutMode: 1 alternates 8dp
 * side margins and spaces items vertically, 2 splits the gap between the two sides of a
 * StaggeredGridLayoutManager, 3 lays a gap between cells of a three-column grid. spacing is fixed
 * in the constructor. setLayoutMode must be called before layout, since the default mode matches
 * no branch and leaves every offset at zero.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.dalneno.base.android.ui.viewutil.ScreenUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in pixels, whichever constructor set it.
     */
    private int spacing;
    private Context context;
    private int layoutMode = -1;

    /**
     * @param context 上下文
     * @param space   间距，单位dp
     */
    public SpaceItemDecoration(Context context, float space) {
        this.context = context;
        // Only the float overload converts from dp; new SpaceItemDecoration(ctx, 8) selects the
        // int overload and means 8 px, while 8f means 8 dp.
        this.spacing = ScreenUtils.dp2px(context, space);
    }

    /**
     * @param context 上下文
     * @param space   需要传入像素
     */
    public SpaceItemDecoration(Context context, int space) {
        this.context = context;
        this.spacing = space;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter position of the item, which decides first-item, column and last-row cases below.
        int position = parent.getChildPosition(view);
        if (layoutMode == 1) {
            if (position == 0) {
                outRect.top = 0;
            } else {
                outRect.top = spacing;
            }
            // Example: positions 2, 4 and 6 get an 8dp left margin; positions 0, 1, 3 and 5 get an
            // 8dp right margin unless they are the last item.
            if (position != 0 && position % 2 == 0) {
                outRect.left = ScreenUtils.dp2px(context, 8);
            } else {
                if (parent.getAdapter().getItemCount() - 1 != position) {
                    //最后一个不要
                    outRect.right = ScreenUtils.dp2px(context, 8);
                }
            }
        } else if (layoutMode == 2) {
            //StaggeredGridLayoutManager
            int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // The span-0 column keeps its outer edge flush and gives half the gap on its right,
            // the other column takes the other half on its left; with spacing 10 each side gets 5,
            // and an odd 11 yields 5 + 5 because of integer division.
            if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0) {
                outRect.left = 0;
                outRect.right = spacing / 2;
            } else {
                outRect.left = spacing / 2;
                outRect.right = 0;
            }
            // Items in the first row, positions below spanCount, get no top gap.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        } else if (layoutMode == 3) {
            outRect.left = spacing;
            outRect.bottom = spacing;
            //第一列item 没有左边框
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
            //最后一行的item 没有底边框
            int mod = parent.getAdapter().getItemCount() % 3;
            // Index of the first item in the last row; with 7 items mod is 1 and lastCount is 6,
            // so only item 6 loses its bottom gap; with 9 items mod is 0 and items 6 to 8 lose it.
            int lastCount = parent.getAdapter().getItemCount() - (mod == 0 ? 3 : mod);
            if (parent.getChildLayoutPosition(view) >= lastCount) {
                outRect.bottom = 0;
            }
        }
    }
}
