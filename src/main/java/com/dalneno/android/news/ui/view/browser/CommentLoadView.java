/*
 * Switches the comment area among the content, a shimmering loading placeholder, a no-network
 * retry view and an empty-comments view. attach must run first: it adds this view to the
 * container, keeps the container's first child as the content, and adds the three state views,
 * hidden, to the same container. Each show method then calls ViewGroupUtils.showOnly to reveal one
 * of them and starts or stops the shimmer to match. Tapping the empty view's icon dispatches a
 * msg_comment_notify_add message instead of calling a listener.
 */
package com.dalneno.android.news.ui.view.browser;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.browser.view.FooterStateView;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.CommonInfoView;
import com.dalneno.base.android.ui.view.NewShimmerLayout;
import com.dalneno.base.android.ui.viewutil.ViewGroupUtils;

/**
 * Description:评论列表状态界面
 */
public class CommentLoadView extends CommonInfoView<NewsApplication> implements FooterStateView {

    // region variable
    private Context appContext;
    private View.OnClickListener retryListener;
    private View contentView;
    private View loadingView;
    protected View emptyView;
    private View noNetworkView;
    private ViewGroup container;
    private NewShimmerLayout shimmerContainer;
    // endregion

    public CommentLoadView(Context context) {
        super(context);
    }

    public CommentLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attach(ViewGroup container, OnClickListener retryListener) {
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.appContext = container.getContext().getApplicationContext();
        // This runs after addView(this), which appends to the end, so index 0 is still the child
        // that was there before, provided the container had one.
        this.contentView = container.getChildAt(0);
        this.container = container;
        this.retryListener = retryListener;

        loadingView = View.inflate(appContext, R.layout.view_loading, null);
        noNetworkView = View.inflate(appContext, R.layout.common_no_network, null);
        emptyView = View.inflate(appContext, R.layout.view_empty_comment, null);

        ViewGroupUtils.addHiddenView(this.container, loadingView);
        ViewGroupUtils.addHiddenView(this.container, noNetworkView);
        ViewGroupUtils.addHiddenView(this.container, emptyView);
        // Only loadingView has a shimmer. startShimmer and stopShimmer check this field for null,
        // which covers calls made before attach.
        shimmerContainer = (NewShimmerLayout) loadingView.findViewById(R.id.shimmer_view_container);
        emptyView.findViewById(R.id.icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = Message.obtain();
                message.what = R.id.msg_comment_notify_add;
                dispatchMessage(message);
            }
        });
    }

    @Override
    public void showContent() {
        ViewGroupUtils.showOnly(container, contentView);
        stopShimmer();
    }

    @Override
    public void resetState() {
        ViewGroupUtils.showOnly(container, loadingView);
        startShimmer();
    }

    @Override
    public void showError(Exception exception) {
        // The retry listener is bound each time an error is shown rather than in attach, so the
        // retry image gets it only once an error appears.
        View retryView = noNetworkView.findViewById(R.id.no_network_image_click);
        retryView.setOnClickListener(retryListener);
        this.noNetworkView.setVisibility(View.VISIBLE);
        ViewGroupUtils.showOnly(container, noNetworkView);
        stopShimmer();
    }

    @Override
    public void showEmpty() {
        ViewGroupUtils.showOnly(container, emptyView);
        stopShimmer();
    }

    /**
     * The isShimmerStarted check means showContent, showEmpty and showError can call this whether
     * or not the loading state was ever shown.
     */
    public void stopShimmer() {
        if (shimmerContainer != null && shimmerContainer.isShimmerStarted()) {
            shimmerContainer.stopShimmerAnimation();
        }
    }

    public void startShimmer() {
        if (shimmerContainer != null && !shimmerContainer.isShimmerStarted()) {
            shimmerContainer.startShimmerAnimation();
        }
    }
}
