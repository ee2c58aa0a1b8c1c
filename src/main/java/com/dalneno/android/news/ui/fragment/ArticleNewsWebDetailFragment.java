/*
 * Shows a news page in a web view and has no factory, so callers must set the webUrl and
 * isActivityPage arguments themselves. onCreateView binds the views and then configures the web
 * view from those arguments. handleMessage moves the progress bar, and the lifecycle overrides
 * pause, resume and destroy the web view in step with the fragment.
 */
package com.dalneno.android.news.ui.fragment;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.webview.NetWeb;
import com.dalneno.base.android.ui.fragments.BaseFragment;

public class ArticleNewsWebDetailFragment extends BaseFragment {

    @Bind(R.id.webView)
    NetWeb mWebView;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.view_occupied)
    View occupiedView;
    private String url;
    private int scrollOffset = 0;
    private boolean activityPage = false;


    public static final String TAG = ArticleNewsWebDetailFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_news_detail_web, container, false);
        ButterKnife.bind(this, view);
        setupWebView();
        return view;
    }

    @TargetApi(23)
    private void setupWebView() {
        // Missing arguments leave url null and activityPage false.
        if (getArguments() != null) {
            url = getArguments().getString("webUrl");
            activityPage = getArguments().getBoolean("isActivityPage", false);
            if (activityPage) {
                occupiedView.setVisibility(View.GONE);
            }
        }
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setBackgroundColor(Color.parseColor("#000000"));
        // The background drawable gets alpha 0, so the page shows over a fully transparent
        // backdrop.
        mWebView.getBackground().setAlpha(0);
        mWebView.loadUrl(url);
        if (!activityPage) {
            // A quarter of the display height, for example 2000 pixels gives 500. Activity pages
            // get no listener and keep the offset at 0.
            scrollOffset = app.getResources().getDisplayMetrics().heightPixels / 4;
            mWebView.setScrollListener(scrollOffset);
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // 1 makes the bar visible, 4 sets its progress from arg1, and 2 hides it when it is
        // visible.
        switch (message.what) {
            case 1:
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            case 4:
                int progress = message.arg1;
                mProgressBar.setProgress(progress);
                break;
            case 2:
                if (mProgressBar.getVisibility() == View.VISIBLE)
                    mProgressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check guards against an unbound view or repeated destruction, and the field is
        // nulled after destroyWebView.
        if (mWebView != null) {
            mWebView.clearFocus();
            mWebView.destroyWebView();
            mWebView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.pauseWebView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.resumeWebView();
        }
    }
}
