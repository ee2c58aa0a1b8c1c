/*
 * Switches a detail page among loading, error, empty and content views by making the chosen one
 * the container's single child with ViewGroupUtils.setSingleChild, rather than by toggling
 * visibility. attach must be called first. It keeps the container's first child as the content and
 * builds the three state views in code.
 */
package com.dalneno.android.news.ui.view.browser;

import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.browser.view.FooterStateView;
import com.dalneno.base.android.ui.viewutil.ViewGroupUtils;

/**
 * Description: 详情页面的状态视图切换
 */
public class DetailStateViewHelper implements FooterStateView {

    private View loadingView;
    private View errorView;
    private View emptyView;
    private View contentView;
    private ViewGroup container;

    @Override
    public void attach(ViewGroup container, View.OnClickListener retryListener) {
        this.container = container;
        // This is captured before any swap, so showContent can put the original content back after
        // it has been replaced.
        this.contentView = container.getChildAt(0);

        loadingView = new DetailLoadingLayout(container.getContext());
        errorView = new DetailErrorLayout(container.getContext());
        emptyView = new DetailEmptyLayout(container.getContext());
    }

    @Override
    public void resetState() {
        ViewGroupUtils.setSingleChild(container, loadingView);
    }

    @Override
    public void showError(Exception exception) {
        ViewGroupUtils.setSingleChild(container, errorView);
    }

    @Override
    public void showEmpty() {
        ViewGroupUtils.setSingleChild(container, emptyView);
    }

    @Override
    public void showContent() {
        ViewGroupUtils.setSingleChild(container, contentView);
    }
}
