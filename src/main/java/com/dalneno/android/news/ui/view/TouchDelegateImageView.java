/*
 * ImageView that enlarges its touchable area by 30 through ScreenUtils each time it is laid out.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalneno.base.android.ui.viewutil.ScreenUtils;

/**
 * 增加点击区域的ImageView
 */
public class TouchDelegateImageView extends ImageView {

	public TouchDelegateImageView(Context context) {
		super(context);
	}

	public TouchDelegateImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchDelegateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Runs after super.onLayout so the expansion uses the bounds just assigned by this layout
		// pass.
		ScreenUtils.expandTouchArea(this, 30);

	}

}
