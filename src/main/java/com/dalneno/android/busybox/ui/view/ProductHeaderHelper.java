/*
 * Builds the header view placed above the product list: a FrameLayout sized from the screen width
 * that stacks a CoverFlow of the product ads with a page indicator over it. The activity drives
 * flipping through start and stop. release tears the header down and also clears the
 * RecyclerView's adapter, so it belongs at the end of the list's life.
 */
package com.dalneno.android.busybox.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalneno.android.busybox.model.AdList;
import com.dalneno.android.busybox.ui.activity.ProductActivity;
import com.dalneno.android.busybox.ui.adpter.BannerAdapter;
import com.dalneno.android.busybox.ui.view.viewflow.CirclePageIndicator;
import com.dalneno.android.busybox.ui.view.viewflow.CoverFlow;
import com.dalneno.android.busybox.ui.view.viewflow.CoverFlowAdapter;
import com.dalneno.android.busybox.util.ImageSizeHelper;

/**
 * Header of the product list: the header ads as an auto-flipping banner with a page indicator.
 */
public class ProductHeaderHelper {
    private final RecyclerView recyclerView;
    private FrameLayout headerView;
    private CoverFlow coverFlow;

    public ProductHeaderHelper(ProductActivity activity, AdList productAds, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        headerView = new FrameLayout(activity);
        // Height is width * 313 / 600 with integer division; a 1080 px wide screen gives 338040 /
        // 600 = 563 px.
        int width = ImageSizeHelper.getScreenWidth();
        // Same 600:313 ratio as the banner pages of BannerAdapter.
        headerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 313 / 600));

        coverFlow = new CoverFlow(activity);
        coverFlow.setAdapter(new CoverFlowAdapter(new BannerAdapter(activity, productAds)));
        // Added before the indicator, so the FrameLayout draws the indicator over the pages.
        headerView.addView(coverFlow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        CirclePageIndicator indicator = new CirclePageIndicator(activity);
        // 8 dp converted to pixels, e.g. 16 px at density 2, truncated by the int cast.
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        indicator.setPadding(padding, padding, padding, padding);
        headerView.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Called after the adapter is set, so the indicator counts the ad pages when it measures.
        indicator.setViewPager(coverFlow);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void start() {
        if (coverFlow != null) {
            coverFlow.startFlip();
        }
    }

    public void stop() {
        if (coverFlow != null) {
            coverFlow.stopFlip();
        }
    }

    /**
     * Drops the pager and the header view; start and stop do nothing afterwards.
     */
    public void release() {
        // Flipping is stopped before coverFlow is dropped, since stop only reaches a non-null
        // pager; getHeaderView returns null afterwards.
        stop();
        if (headerView != null) {
            headerView.removeAllViews();
        }
        coverFlow = null;
        headerView = null;
        recyclerView.setAdapter(null);
    }
}
