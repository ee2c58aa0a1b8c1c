/*
 * Footer row for paged lists that shows a progress bar and a status text for three load-more
 * states: loading, no more data, and failed. attach must run first, because it inflates the layout
 * and finds the bar and text that the state methods then change.
 */
package com.dalneno.android.news.ui.view.browser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalneno.android.browser.view.LoadingView;
import com.dalneno.android.news.R;

public class ProgressLoadMoreView implements LoadingView {

    private Context context;

    private TextView loadMoreText;
    private ProgressBar progressBar;
    private View rootView;
    private View.OnClickListener clickListener;

    @Override
    public void attach(ViewGroup container, View.OnClickListener clickListener) {
        this.context = container.getContext();
        this.clickListener = clickListener;

        // Because container is passed as the root, the layout is attached to it and View.inflate
        // returns the container itself, so the background and the click listener apply to the
        // whole container.
        rootView = View.inflate(context, R.layout.view_load_more, container);
        rootView.setBackgroundResource(R.color.color_subscribe_space_line);

        progressBar = (ProgressBar) rootView.findViewById(R.id.iv_gif);
        loadMoreText = (TextView) rootView.findViewById(R.id.load_more_text);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Does nothing here. hideLoading and showError call it first, so a subclass override runs
     * before those state changes.
     */
    public void resetState(){
    }

    @Override
    public void hideLoading() {
        resetState();
        rootView.setOnClickListener(null);
        progressBar.setVisibility(View.GONE);
        loadMoreText.setText(R.string.prt_load_more_last);
    }

    @Override
    public void showLoading() {
        // The row is not clickable while loading, which prevents a second load-more request from a
        // tap.
        rootView.setOnClickListener(null);
        progressBar.setVisibility(View.VISIBLE);
        loadMoreText.setText(R.string.prt_load_more_loading);
    }

    @Override
    public void showError(Exception e) {
        resetState();
        // Only the failed state makes the row clickable, so a tap passes to the listener given to
        // attach and can retry.
        rootView.setOnClickListener(clickListener);
        progressBar.setVisibility(View.VISIBLE);
        loadMoreText.setText(R.string.prt_load_more_failure);
    }
}
