/*
 * Switches an image screen among its content, an image-loading view, a no-network retry view and
 * an empty view, all kept as siblings in one container. attach records the container's first child
 * as the content, inflates the state views with the application context and adds them hidden. Each
 * show method then calls ViewGroupUtils.showOnly to reveal one of them. No shimmer animation is
 * involved.
 */
package com.dalneno.android.news.ui.view.browser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.browser.view.FooterStateView;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.viewutil.ViewGroupUtils;

/**
 * Description: 图片加载、无网络、空内容等状态视图切换
 */
public class ImageStatusViewHelper implements FooterStateView {

    // region variable

    private Context appContext;
    private View.OnClickListener retryListener;
    private ViewGroup container;
    private View contentView;
    private View imageLoadingView;
    private View noNetworkView;
    private View emptyView;
    private View blackEmptyView;

    // endregion

    @Override
    public void attach(final ViewGroup container, final View.OnClickListener retryListener) {

        this.appContext = container.getContext().getApplicationContext();
        // This is read before the state views are appended, so index 0 is still the caller's
        // content.
        this.contentView = container.getChildAt(0);
        this.container = container;
        this.retryListener = retryListener;

        imageLoadingView = View.inflate(appContext, R.layout.view_image_loading, null);
        noNetworkView = View.inflate(appContext, R.layout.common_no_network, null);
        emptyView = View.inflate(appContext, R.layout.view_empty, null);
        blackEmptyView = View.inflate(appContext, R.layout.view_empty_black, null);

        ViewGroupUtils.addHiddenView(this.container, imageLoadingView);
        ViewGroupUtils.addHiddenView(this.container, noNetworkView);
        ViewGroupUtils.addHiddenView(this.container, emptyView);
        ViewGroupUtils.addHiddenView(this.container, blackEmptyView);
    }

    @Override
    public void showContent() {
        ViewGroupUtils.showOnly(container, contentView);
    }

    @Override
    public void resetState() {
        ViewGroupUtils.showOnly(container, imageLoadingView);
    }

    @Override
    public void showError(Exception exception) {

        // The retry button gets its listener only when an error is shown, not in attach.
        View btnView = noNetworkView.findViewById(R.id.no_network_image_click);
        btnView.setOnClickListener(retryListener);
        noNetworkView.setVisibility(View.VISIBLE);

        ViewGroupUtils.showOnly(container, noNetworkView);
    }

    @Override
    public void showEmpty() {
        ViewGroupUtils.showOnly(container, emptyView);
    }

}
