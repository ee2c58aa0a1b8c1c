/*
 * Drives a load-more footer inflated into a container. showLoading shows the progress bar with the
 * loading text. showError shows the failure text and makes the footer clickable with the retry
 * listener. hideLoading sets the last-page text and hides the whole container. attach must run
 * before any of these, because they use the views it finds.
 */
package com.dalneno.android.news.ui.view.browser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalneno.android.browser.view.LoadingView;
import com.dalneno.android.news.R;

/**
 * Description:加载更多视图<br/>
 */
public class LoadMoreFooter implements LoadingView {



    // region variable

    private Context context;


    private View.OnClickListener retryListener;
    private View footerView;
    private ProgressBar progressBar;
    private TextView textView;
    private ViewGroup container;
    /**
     * Can be replaced through the int constructor. The layout must contain iv_gif and
     * load_more_text, which attach looks up and casts.
     */
    private int layoutRes = R.layout.view_load_more;
    // endregion


    public LoadMoreFooter() {

    }

    public LoadMoreFooter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public void attach(ViewGroup container, View.OnClickListener retryListener) {
        this.container = container;
        this.context = container.getContext();
        this.retryListener = retryListener;
        // Passing container as the root attaches the layout and returns the container itself, so
        // footerView is the container and the lookups below search all of it.
        footerView = View.inflate(context, layoutRes, container);
        progressBar = (ProgressBar) footerView.findViewById(R.id.iv_gif);
        textView = (TextView) footerView.findViewById(R.id.load_more_text);
        progressBar.setVisibility(View.GONE);
    }


    public void resetState() {
    }

    @Override
    public void hideLoading() {
        resetState();
        footerView.setOnClickListener(null);
        progressBar.setVisibility(View.GONE);
        textView.setText(R.string.prt_load_more_last);
        container.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        footerView.setOnClickListener(null);
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(R.string.prt_load_more_loading);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(Exception exception) {
        resetState();
        footerView.setOnClickListener(retryListener);
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(R.string.prt_load_more_failure);
        container.setVisibility(View.VISIBLE);
    }

}
