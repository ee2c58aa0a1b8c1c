/*
 * A loading placeholder for detail pages whose shimmer is tied to window attachment: it starts
 * when the view is attached and stops when it is detached. Because DetailStateViewHelper swaps
 * state views in and out of the container, showing this view starts the animation and replacing it
 * stops it, with no explicit call.
 */
package com.dalneno.android.news.ui.view.browser;

import android.content.Context;
import android.util.AttributeSet;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.CommonInfoView;
import com.dalneno.base.android.ui.view.NewShimmerLayout;

/**
 * 详情页面的加载中布局，该视图被 {@link DetailStateViewHelper} 类使用
 */
public class DetailLoadingLayout extends CommonInfoView {

    private NewShimmerLayout shimmerLayout;

    public DetailLoadingLayout(Context context) {
        super(context);
        init();
    }

    public DetailLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init() {
        inflateLayout(R.layout.view_loading);
        // findViewById returns null if the layout lacks this id. startShimmer and stopShimmer
        // guard against that.
        shimmerLayout = (NewShimmerLayout) findViewById(R.id.shimmer_view_container);
    }

    private void stopShimmer() {
        if (shimmerLayout != null && shimmerLayout.isShimmerStarted()) {
            shimmerLayout.stopShimmerAnimation();
        }
    }

    private void startShimmer() {
        if (shimmerLayout != null && !shimmerLayout.isShimmerStarted()) {
            shimmerLayout.startShimmerAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.startShimmer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopShimmer();
    }
}
