/*
 * Shows a web page in an in-app web view, with a toolbar title, a back button, a progress bar and
 * a no-network panel. onCreate binds views, sets up the toolbar and then reads the intent: an
 * optional news item taken from one of two caches, and the URL, which is loaded only when the
 * network is available. The web view's progress and finish reach dispatchMessage, which drives the
 * bar and the title. Back presses walk the web history before leaving, and a tap on the no-network
 * panel retries the stored URL.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.NewsItemState;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.android.news.ui.webview.NetWeb;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.mob.util.network.NetworkUtils;

public class CommonWebActivity extends BaseDetailActivity {

    @Bind(R.id.webView)
    NetWeb mWebView;

    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;

    @Bind(R.id.no_network)
    LinearLayout lyNoNetWork;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    private BaseNewsItem newsItem;
    private String      webUrl;
    /**
     * createMenu decides both whether a news item is looked up from cache and whether the options
     * menu is inflated.
     */
    private boolean createMenu;
    /**
     * Holds the cache selector from the intent and is reused as the position in the detail state
     * built by createDetailInfo.
     */
    private int fromCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        // Binding must come before setupToolbar and readIntentExtras, which use toolbar,
        // toolbarTitle, lyNoNetWork and mWebView.
        ButterKnife.bind(this);
        setupToolbar();
        readIntentExtras();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        setTitleFromIntent();
        toolbar.setOnMenuItemClickListener(menuClickListener);
    }

    private void setTitleFromIntent() {
        String title = getIntent().getStringExtra("title");
        // An absent or empty title keeps whatever text the layout gives toolbarTitle.
        if (!TextUtils.isEmpty(title))
            toolbarTitle.setText(title);
    }

    private void readIntentExtras() {

        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }

        createMenu = intent.getBooleanExtra("createMenu", false);
        if(createMenu){
            // -49 is the default returned when cacheKey is absent, and the cache lookup is skipped
            // in that case; a key that really equals -49 is skipped the same way.
            long newsHash = intent.getLongExtra("cacheKey", -49L);
            if (newsHash != -49L) {
                fromCache = intent.getIntExtra("fromCache", -49);
                // 1: detail cache, 2: list item cache
                switch (this.fromCache) {
                    case 1:
                        newsItem = (BaseNewsItem) app.getContentModule().getNewsDetailCache().getItem(newsHash);
                        break;
                    case 2:
                        newsItem = (BaseNewsItem) app.getContentModule().getNewsItemCache().getItem(newsHash);
                        break;
                }


                // Any fromCache value other than 1 or 2, including the -49 default for a missing
                // extra, leaves newsItem null, and that null is still handed to detailInfo.
                detailInfo.setNewsItem(newsItem);
            }
        }
        String tmpWebUrl = intent.getStringExtra("webUrl");
        webUrl = tmpWebUrl;

        // Offline, the URL is stored but not loaded; clickToCheckNetWork loads the same webUrl
        // once the network is back.
        if (checkNetwork()) {
            loadUrl(webUrl);
        }
    }

    public void loadUrl(String url) {
        // mWebView is set to null in onDestroy, so a call arriving after destruction does nothing.
        if(mWebView == null){
            return;
        }

        if (StringUtils.isEmpty(url)) {
            mWebView.loadUrl("file:///android_asset/web/error/404.htm");
            return;
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (!StringUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            } else {
                mWebView.loadUrl("file:///android_asset/web/error/404.htm");
            }
        } else {
            mWebView.loadUrl("http://" + url);
        }
    }

    @OnClick(R.id.back)
    void closeActivity(){
        this.finish();
    }

    /**
     * Shows the no-network panel and returns false when offline; otherwise it hides the panel, so
     * an earlier offline state does not linger over the page.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable()) {
            lyNoNetWork.setVisibility(View.VISIBLE);
            return false;
        }
        lyNoNetWork.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // Each what value has its own effect: 1 shows the progress bar, 4 sets its progress from
        // arg1, and 2 hides it and takes a non-empty String in obj as the toolbar title. 8 sends
        // an event and closes the screen, and the close message only closes it.
        switch (msg.what) {
            case 1:
                mProgressBar.setVisibility(View.VISIBLE);
                break;

            case 2:
                mProgressBar.setVisibility(View.GONE);
                // obj is cast to String, so any other type in obj would fail here; null is checked
                // before the cast.
                if(msg.obj != null && !TextUtils.isEmpty((String) msg.obj)){
                    toolbarTitle.setText((String)msg.obj);
                }
                break;

            case 4:
                int progress = msg.arg1;
                mProgressBar.setProgress(progress);
                break;

            case 8:
                app.onEvent(300025);
                finish();
                break;

            case R.id.msg_close_activity_webview:
                finish();
                break;

            default:
        }
    }

    @OnClick(R.id.no_network_image_click)
    void clickToCheckNetWork() {
        // Offline taps leave the panel shown and do nothing else.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        lyNoNetWork.setVisibility(View.GONE);
        loadUrl(webUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without createMenu the base class decides the menu.
        if(createMenu){
            getMenuInflater().inflate(R.menu.news_menu_black_web, menu);
            return  true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after destroyWebView makes loadUrl and onKeyDown see null instead of a
        // destroyed web view.
        if (mWebView != null) {
            mWebView.clearFocus();
            mWebView.destroyWebView();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history, and only when there is none left does the key
        // go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected NewsItemState createDetailInfo() {
        NewsItemState newsItemState = new NewsItemState();
        newsItemState.setShowType(8);
        newsItemState.setForceShowType(9);
        newsItemState.setPosition(fromCache);

        return newsItemState;
    }
}
