/*
 * Switches a screen among the content, three kinds of loading placeholder, a no-network retry view
 * and an empty view, all kept as siblings in one container and revealed one at a time with
 * ViewGroupUtils.showOnly. attach must run first: it records the container's first child as the
 * content and adds the five inflated state views, hidden. setLoadingType chooses which placeholder
 * resetState shows. The same value tells startShimmer and stopShimmer which of the two shimmer
 * layouts to drive, so it should be set before resetState and left alone until the shimmer stops.
 */
package com.dalneno.android.news.ui.view.browser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.browser.view.FooterStateView;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.NewShimmerLayout;
import com.dalneno.base.android.ui.viewutil.ViewGroupUtils;

/**
 * Description: 加载状态视图切换辅助类
 */
public class LoadingStateHelper implements FooterStateView {
    // region variable

    private Context appContext;
    private View.OnClickListener retryListener;
    private View contentView;
    private View imageLoadingView;
    private View loadingView;
    private View singleSourceLoadingView;
    private View noNetworkView;
    protected View emptyView;
    private ViewGroup container;
    private NewShimmerLayout shimmerContainer;
    private NewShimmerLayout singleSourceShimmer;
    /**
     * Defaults to 0, which resetState handles the same way as 1.
     */
    private int loadingType;

    // endregion

    @Override
    public void attach(ViewGroup container, View.OnClickListener retryListener) {
        this.appContext = container.getContext().getApplicationContext();
        this.contentView = container.getChildAt(0);
        this.container = container;
        this.retryListener = retryListener;

        imageLoadingView = View.inflate(appContext, R.layout.view_image_loading,null);
        loadingView = View.inflate(appContext, R.layout.view_loading,null);
        singleSourceLoadingView = View.inflate(appContext,R.layout.view_single_source_loading,null);
        noNetworkView = View.inflate(appContext, R.layout.common_no_network,null);
        emptyView = View.inflate(appContext, R.layout.view_empty,null);

        ViewGroupUtils.addHiddenView(this.container, imageLoadingView);
        ViewGroupUtils.addHiddenView(this.container, singleSourceLoadingView);
        ViewGroupUtils.addHiddenView(this.container, loadingView);
        ViewGroupUtils.addHiddenView(this.container, noNetworkView);
        ViewGroupUtils.addHiddenView(this.container, emptyView);
        shimmerContainer = (NewShimmerLayout)loadingView.findViewById(R.id.shimmer_view_container);
        singleSourceShimmer = (NewShimmerLayout)singleSourceLoadingView.findViewById(R.id.single_source_shimmer_view_container);
    }

    /**
     * stopShimmer reads the current value when it is called, so it acts only on the shimmer that
     * belongs to the type in force at that moment.
     */
    public void setLoadingType(int type){
        this.loadingType = type;
    }

    @Override
    public void showContent() {
        ViewGroupUtils.showOnly(container, contentView);
        stopShimmer();
    }

    @Override
    public void resetState() {
        // For example, type 2 shows imageLoadingView and starts no shimmer. Type 3 shows
        // singleSourceLoadingView and starts singleSourceShimmer. 1, 0 or any other value shows
        // loadingView and starts shimmerContainer.
        switch (loadingType){
            case 1:
                ViewGroupUtils.showOnly(container, loadingView);
                startShimmer();
                break;
            case 2:
                ViewGroupUtils.showOnly(container, imageLoadingView);
                break;
            case 3:
                ViewGroupUtils.showOnly(container, singleSourceLoadingView);
                startShimmer();
                break;
            default:
                ViewGroupUtils.showOnly(container, loadingView);
                startShimmer();
        }
    }

    @Override
    public void showError(Exception exception) {
        // The listener is bound each time an error is shown, so the retry button has no listener
        // from this helper before the first error.
        View btnView = noNetworkView.findViewById(R.id.no_network_image_click);
        btnView.setOnClickListener(retryListener);
        this.noNetworkView.setVisibility(View.VISIBLE);
        ViewGroupUtils.showOnly(container, noNetworkView);
        stopShimmer();
    }

    @Override
    public void showEmpty() {
        ViewGroupUtils.showOnly(container, emptyView);
        stopShimmer();
    }

    public void stopShimmer() {
        // Any type other than 3, including 2, whose placeholder has no shimmer, targets
        // shimmerContainer. The started-state check makes that call do nothing when it is not
        // running.
        if(loadingType == 3) {
            if (singleSourceShimmer != null && singleSourceShimmer.isShimmerStarted()) {
                singleSourceShimmer.stopShimmerAnimation();
            }
        }else{
            if (shimmerContainer != null && shimmerContainer.isShimmerStarted()) {
                shimmerContainer.stopShimmerAnimation();
            }
        }
    }

    public void startShimmer() {
        if(loadingType == 3) {
            if (singleSourceShimmer != null && !singleSourceShimmer.isShimmerStarted()) {
                singleSourceShimmer.startShimmerAnimation();
            }
        }else{
            if (shimmerContainer != null && !shimmerContainer.isShimmerStarted()) {
                shimmerContainer.startShimmerAnimation();
            }
        }
    }
}
