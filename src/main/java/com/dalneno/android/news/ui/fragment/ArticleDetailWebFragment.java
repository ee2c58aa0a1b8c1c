/*
 * Shows one web page for an article, configured from the arguments that newInstance packs.
 * onCreateView binds the views and calls setupWebView, which reads the URL and the activity-page
 * flag, makes the web view's background see-through, loads the page and, for non-activity pages,
 * installs a scroll listener. handleMessage drives the progress bar from incoming messages, and
 * the lifecycle overrides pause, resume and finally destroy the web view.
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

/**
 * 描述:文章详情
 */

public class ArticleDetailWebFragment extends BaseFragment {

    public static final String TAG = ArticleDetailWebFragment.class.getSimpleName();

    @Bind(R.id.webView)
    NetWeb mWebView;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.view_occupied)
    View occupiedView;
    private String url;
    private int scrollOffset = 0;
    private boolean activityPage = false;


    /**
     * The keys packed here must match the ones setupWebView reads. A true activityPage hides the
     * placeholder view and skips the scroll listener.
     */
    public static ArticleDetailWebFragment newInstance(String url, boolean activityPage) {
        ArticleDetailWebFragment fragment = new ArticleDetailWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", url);
        bundle.putBoolean("isActivityPage", activityPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_news_detail_web, container, false);
        ButterKnife.bind(this, view);
        setupWebView();
        return view;
    }

    @TargetApi(23)
    private void setupWebView() {
        // Without arguments, url stays null and activityPage stays false, so the placeholder
        // remains visible and the scroll listener is still set.
        if (getArguments() != null) {
            url = getArguments().getString("webUrl");
            activityPage = getArguments().getBoolean("isActivityPage", false);
            if (activityPage) {
                occupiedView.setVisibility(View.GONE);
            }
        }
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setBackgroundColor(Color.parseColor("#000000"));
        // Alpha 0 on the background drawable leaves it fully transparent whatever colour was set
        // above.
        mWebView.getBackground().setAlpha(0);
        mWebView.loadUrl(url);
        if (!activityPage) {
            // The offset is a quarter of the screen height, so 1920 pixels gives 480.
            scrollOffset = app.getResources().getDisplayMetrics().heightPixels / 4;
            mWebView.setScrollListener(scrollOffset);
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // what 1 shows the bar, 4 sets its progress to arg1, and 2 hides it only if visible. Other
        // codes reach only the base class.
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
        // The null check and reset keep a second call, or a call made before any view was bound,
        // from touching a destroyed or absent web view.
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
