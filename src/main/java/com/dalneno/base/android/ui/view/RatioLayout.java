/*
 * A FrameLayout whose height is derived from its measured width and picRatio; a ratio of 0 or less
 * leaves normal measuring.
 */
package com.dalneno.base.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 按比例计算高度的布局：高度 = 宽度 / picRatio（例如2.0为宽高比2:1）
 */
public class RatioLayout extends FrameLayout {

    /** 宽高比，0表示不按比例 */
    private float picRatio;

    public RatioLayout(Context context) {
        super(context);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPicRatio(float picRatio) {
        // Requests layout only when the ratio actually changes.
        if (this.picRatio != picRatio) {
            this.picRatio = picRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Applied only when width is bounded. The spec size is used as is, so for AT_MOST it is
        // the upper bound. Example: 721px at ratio 2.0 gives 360.5 + 0.5, which truncates to 361.
        // The incoming height spec is replaced.
        if (picRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = (int) (width / picRatio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
