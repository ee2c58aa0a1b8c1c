/*
 * Shows one animated news image at the cover's proportions. onCreate reads the media URL, the
 * extras and a cached news item, sizes the frame from the first cover image, shows a loading view
 * and starts a load that uses that cover as its thumbnail. The activity is its own load listener:
 * success hides the loading view and records a play event, and failure replaces it with a
 * no-network tip whose click reloads once the network is up. readIntent must run before
 * setupViews, because the ratio, the thumbnail and the log all read newsItem, and the log also
 * reads newsItemExtra.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.NewsItemState;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.log.event.LogEvent;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.view.RatioLayout;

/**
 * gif新闻详情页
 */
public class SimpleGifDetailActivity extends BaseDetailActivity implements RequestListener<String, GlideDrawable> {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    //Application单例
    private NewsApplication app4;

    @Bind(R.id.fl_loading_container)
    FrameLayout mLoadingContainer;

    //gif动图ImageView
    @Bind(R.id.iv_simple)
    ImageView mGifView;
    //封面尺寸使用RatioLayout控制
    @Bind(R.id.ratiolayout)
    RatioLayout mRatioLayout;
    //无网络提示语
    @Bind(R.id.no_network)
    LinearLayout mNoNetWorkLTip;

    //网络是否可用
    protected boolean networkAvailable;

    //动图url
    private String mediaUrl;

    //新闻实体
    private BaseNewsItem newsItem;

    //新闻扩展实体
    private BaseNewsItemExtra newsItemExtra;

    /**
     * Supplies fixed state to the base detail activity; the values here are constants and do not
     * depend on the intent.
     */
    @Override
    protected NewsItemState createDetailInfo() {
        NewsItemState itemState = new NewsItemState();
        itemState.setShowType(11);
        itemState.setSource("gif detail page");
        itemState.setForceShowType(7);
        itemState.setPosition(2);
        return itemState;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_gif_detail);
        // Taken before readIntent, which uses it to reach the news item cache.
        app4 = (NewsApplication) AMApplication.getInstance();
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and before setupViews, which uses them.
        ButterKnife.bind(this);
        readIntent();
        setupViews();
    }

    /**
     * 获取所需要的常量和参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        // With no intent, mediaUrl, newsItem and newsItemExtra all stay null.
        if (intent != null) {
            //获取动图链接
            mediaUrl = intent.getStringExtra("MediaUrl");
            newsItemExtra = (BaseNewsItemExtra) intent.getSerializableExtra("baseNewsItemExtra");
            long articleId = intent.getLongExtra("articleId", -49);
            // The news item comes from the application's cache under this key, not from the
            // intent; the key defaults to 0 when the extra is absent.
            long articleKey = intent.getLongExtra("articleKey", 0);
            newsItem = (BaseNewsItem) app4.getContentModule().getNewsItemCache().getItem(articleKey);
        }
    }

    /**
     * 初始化视图
     */
    private void setupViews() {
        setupToolbar();
        applyImageRatio();
        startLoading();
    }

    /**
     * 启动gif
     */
    private void startLoading() {
        showLoadingView();
        loadGif();
    }


    /**
     * 获取封面的尺寸信息，并且让RatioLayout显示当前尺寸
     */
    private void applyImageRatio() {
        // Width over height of the first image, e.g. a 640x320 cover gives 2.0; the float cast
        // makes the division keep its fraction.
        float ratio =
                (float) newsItem.getImageList().get(0).getImgWidth()
                        / newsItem.getImageList().get(0).getImgHeight();
        mRatioLayout.setPicRatio(ratio);
    }

    /**
     * 设置ToolBar
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setOnMenuItemClickListener(menuClickListener);
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 显示加载动画
     */
    private void showLoadingView() {
        // Clearing first means a retry after a failure does not stack a second loading view in the
        // container.
        mLoadingContainer.removeAllViews();
        mLoadingContainer.setVisibility(View.VISIBLE);
        mLoadingContainer.addView(View.inflate(this, R.layout.view_image_loading, null));
    }

    /**
     * 启动加载动图
     */
    private void loadGif() {
        // The first cover image is loaded with a cross-fade and used as the thumbnail shown until
        // the animated media is ready; the main request caches the source data on disk and shows a
        // black drawable as placeholder and on error.
        final DrawableRequestBuilder<String> thumbnailRequest = Glide.with(this)
                .load(newsItem.getImageList().get(0).getUrl()).crossFade();
        // Passing this registers the activity as the request listener, which sends load results to
        // the two callbacks below.
        Glide.with(this).load(mediaUrl).thumbnail(thumbnailRequest)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(this)
                .placeholder(R.drawable.black).error(R.drawable.black)
                .into(mGifView);
    }

    /**
     * 加载Gif失败的回调
     */
    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Offline or not, the loading view gives way to the retry tip. Returning false lets Glide
        // apply its own failure handling to the target.
        networkAvailable = isNetworkConnected();
        mLoadingContainer.setVisibility(View.GONE);
        mNoNetWorkLTip.setVisibility(View.VISIBLE);
        return false;
    }


    /**
     * 加载Gif成功的回调
     */
    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

        // FIT_XY stretches the loaded drawable to fill the view's bounds in both directions.
        mGifView.setScaleType(ImageView.ScaleType.FIT_XY);
        mLoadingContainer.removeAllViews();
        mLoadingContainer.setVisibility(View.GONE);
        // Runs on every successful main load, so a reload after a retry logs again; the thumbnail
        // request has no listener of its own.
        logPlayEvent();
        return false;
    }

    /**
     * 网络提示语被点击,继续加载动图
     */
    @OnClick(R.id.no_network_image_click)
    void clickToCheckNetWork() {
        // Only when connected are the tip hidden and the load restarted; otherwise the tip stays
        // and only the flag changes.
        networkAvailable = isNetworkConnected();
        if (networkAvailable) {
            mNoNetWorkLTip.setVisibility(View.GONE);
            showLoadingView();
            loadGif();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu show; a null menu is skipped without inflating.
        if (menu != null) {
            getMenuInflater().inflate(R.menu.news_menu_white, menu);
        }
        return true;
    }

    /**
     * -------------------------------------- 上报 ----------------------------------------
     */


    /**
     * 上报播放类型的日志
     */
    private void logPlayEvent() {
        // Needs both newsItem and newsItemExtra from readIntent; the event carries the news id,
        // plus an extra element built from the request id and the extra params.
        LogEvent playEvent = new LogEvent(ActionCode.PLAY.getCode(), 11, newsItem.getNewsId(),
                LogEvent.getLoggerExtraElement(newsItem.getRequestId(), newsItemExtra.getExtraParams()));
        app4.getLogManager().record(playEvent);
    }

    /**
     * Both the failure callback and the retry click read connectivity through this one check.
     */
    private boolean isNetworkConnected() {
        return NetworkUtils.isNetworkAvailable();
    }

}
