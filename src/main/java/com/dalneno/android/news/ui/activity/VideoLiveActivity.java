/*
 * Shows a live video stream in a web view, with a no-network panel that takes its place while
 * offline. onCreate binds the views and loads a fixed streaming page only when a connection
 * exists. Otherwise the panel is shown, and tapping its image retries the load once the device is
 * back online.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.android.news.ui.webview.NetWeb;
import com.dalneno.base.android.mob.util.network.NetworkUtils;

public class VideoLiveActivity extends BaseActivity {

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    @Bind(R.id.webView)
    NetWeb mWebView;

    @Bind(R.id.no_network)
    LinearLayout lyNoNetWork;

    private String liveUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        ButterKnife.bind(this);
        loadLivePage();
    }

    private void loadLivePage() {
        // liveUrl is set before the network check because the retry handler reuses it even when
        // the first load was skipped.
        liveUrl = "http://video.metrotvnews.com/streaming/";
        if (checkNetwork()) {
            mWebView.loadUrl(liveUrl);
        }
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @OnClick(R.id.no_network_image_click)
    void clickToCheckNetWork() {
        // While still offline the tap does nothing and the panel stays visible.
        if(!NetworkUtils.isConnected()) {
            return;
        }
        lyNoNetWork.setVisibility(View.GONE);
        mWebView.loadUrl(liveUrl);
    }

    private boolean checkNetwork() {
        // 没有网络时显示无网络提示
        if (!NetworkUtils.isConnected()) {
            lyNoNetWork.setVisibility(View.VISIBLE);
            return false;
        } else {
            lyNoNetWork.setVisibility(View.GONE);
            return true;
        }
    }

}
