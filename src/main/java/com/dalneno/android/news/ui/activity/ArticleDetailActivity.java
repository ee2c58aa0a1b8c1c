/*
 * Shows one article. The article id and query parameters come from the launching Intent's data
 * URI, and the detail is read from a shared cache or fetched through the content service;
 * receiveResult reads the cache again once the fetch ends. showArticle binds the header and bottom
 * bar and adds a web fragment, a transcoded fragment, or both behind an option fragment, depending
 * on the open type. Messages then switch pages, retry, forward comment updates and record scroll
 * position, and the saved URI lets a recreated activity rebuild the page.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.browser.view.FooterStateView;
import com.dalneno.android.contentsdk.cache.NewsDetailCache;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.task.ContentTaskFactory;
import com.dalneno.android.contentsdk.task.TaskMarkProvider;
import com.dalneno.android.contentsdk.task.mark.FetchArticleNewsDetailsTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.NewsItemState;
import com.dalneno.android.news.mission.ReadTimeMission;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.android.news.ui.detail.ArticleDetailHeaderLayout;
import com.dalneno.android.news.ui.fragment.ArticleDetailOptionFragment;
import com.dalneno.android.news.ui.fragment.ArticleDetailTransCodingFragment;
import com.dalneno.android.news.ui.fragment.ArticleDetailWebFragment;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.ui.view.CommonDetailBottomBar;
import com.dalneno.android.news.ui.view.browser.DetailStateViewHelper;
import com.dalneno.android.news.util.ShareUtil;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.DeviceUtils;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.fragments.BaseFragment;
import com.dalneno.base.android.ui.view.NewsSlidingPaneLayout;
import com.dalneno.base.android.ui.viewutil.ViewGroupUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ArticleDetailActivity extends BaseDetailActivity implements TaskResultReceiver,
        NewsSlidingPaneLayout.RightPanelSlideListener {
    @Bind(R.id.share_and_favourites)
    CommonDetailBottomBar commonDetailBottomBar;
    @Bind(R.id.head_layout)
    ArticleDetailHeaderLayout articleDetailHeaderLayout;
    @Bind(R.id.content_layout)
    FrameLayout frameLayout;
    @Bind(R.id.tabs)
    Toolbar toolbar;

    /**
     * Identifies the detail fetch for the current article; parseIntentData and loadDetailFromCache
     * both replace it from the task mark pool, and afterPause uses it as the key into the detail's
     * extra info.
     */
    private FetchArticleNewsDetailsTaskMark taskMark;
    /**
     * Null until loadDetailFromCache finds the detail in the cache; the lifecycle callbacks check
     * it before use.
     */
    private ArticleNewsDetail articleDetail;
    private long articleId;
    /**
     * Query parameters of the intent URI, sent with every fetch and passed to the list-click log
     * in showArticle.
     */
    private HashMap urlParams;
    private NewsDetailCache detailCache;
    private TaskMarkProvider taskMarkPool;
    private ContentTaskFactory serviceWrapper;
    private FooterStateView stateView;
    private ReadTimeMission exposureTracker;
    private ArticleDetailWebFragment webFragment;
    private ArticleDetailTransCodingFragment transCodingFragment;
    private ArticleDetailOptionFragment optionFragment;
    /**
     * Last value carried by a msg_news_detail_scroll_scale message; afterPause reports it in the
     * show event.
     */
    private int scrollY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the page opens and resizes the window whenever the
        // keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.activity_article_news_detail);
        ButterKnife.bind(this);

        // initViews must run first because it creates stateView. initServices must run next
        // because it sets taskMarkPool, detailCache and serviceWrapper. parseIntentData and
        // loadArticle use all of these.
        initViews();
        initServices();

        // On recreation, if both page fragments survived under their tags, the web page is shown
        // and the transcoded one hidden without reloading. Otherwise any leftover fragments are
        // removed and the article is reloaded from the URI that onSaveInstanceState stored.
        if (savedInstanceState != null) {
            webFragment = (ArticleDetailWebFragment) getSupportFragmentManager().findFragmentByTag(ArticleDetailWebFragment.TAG);
            transCodingFragment = (ArticleDetailTransCodingFragment) getSupportFragmentManager().findFragmentByTag(ArticleDetailTransCodingFragment.TAG);
            if (webFragment != null && transCodingFragment != null) {
                getSupportFragmentManager().beginTransaction().show(webFragment).hide(transCodingFragment).commitAllowingStateLoss();
            } else {
                Uri uri = savedInstanceState.getParcelable("data");
                if (uri != null) {
                    removeRestoredFragments();
                    parseIntentData(uri);
                    loadArticle(articleId, urlParams);
                }
            }
        } else {
            Intent intent = getIntent();
            if (intent != null && intent.getData() != null) {
                parseIntentData(intent.getData());
                loadArticle(articleId, urlParams);
            } else {
                // Without a data URI there is no article id to load, so the error state is shown
                // at once and no fetch starts.
                stateView.showError(new ActionException(8));
            }
        }

        // The tracker is set here, and onCreate runs before onStart, so onStart restarts it on the
        // very first start as well.
        exposureTracker = app.getMissionTaskHelper().getPrimaryMissionTask(isBusinessMode());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            // Stored under "data", the same key onCreate reads back when the activity is
            // recreated.
            outState.putParcelable("data", intent.getData());
        }
    }

    @Override
    protected void afterResume() {
        super.afterResume();

        // The bottom bar gets the resume event only while it is showing, and showBottomBar shows
        // it only for pages that are not activity pages.
        if (articleDetail != null && !articleDetail.isActivityPage() && commonDetailBottomBar != null && commonDetailBottomBar.getVisibility() == View.VISIBLE) {
            commonDetailBottomBar.onEvent(R.id.msg_activity_resume);
        }
        if (articleDetailHeaderLayout != null) {
            articleDetailHeaderLayout.onEvent(R.id.msg_news_subscribe_view_refresh_button);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (exposureTracker != null) {
            exposureTracker.restart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (exposureTracker != null) {
            exposureTracker.stop();
        }
    }

    @Override
    protected void afterPause() {
        super.afterPause();
        if (articleDetail != null) {
            // Logged only once a detail has loaded; scrollY is the last value reported through
            // dispatchMessage, or 0 if none arrived.
            logShowEvent(scrollY, 8, articleDetail, articleDetail.getExtraInfo().get(taskMark));
        }
    }

    @Override
    protected void onDestroy() {
        // The header and bottom bar are told to hide before ButterKnife.unbind, which runs last
        // and nulls these fields.
        if (articleDetailHeaderLayout != null) {
            articleDetailHeaderLayout.onHide();
        }
        if (commonDetailBottomBar != null) {
            commonDetailBottomBar.onHide();
        }
        ShareUtil.release();
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_menu_black, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null && menu.findItem(R.id.action_settings) != null) {
            // detailReady is set by showOptionsMenu and cleared by hideOptionsMenu. Each of these
            // invalidates the menu, so this method runs again with the new value.
            menu.findItem(R.id.action_settings).setVisible(detailReady);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public File getCacheDir() {
        // Cache-directory lookups made through this activity resolve to the application context's
        // cache directory.
        return getApplicationContext().getCacheDir();
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
        // Results for any other kind of task mark delivered to this receiver are ignored.
        if (taskMark instanceof FetchArticleNewsDetailsTaskMark) {
            // 0: finished, 2: failed
            switch (taskMark.getTaskStatus()) {
                case ATaskMark.HANDLE_OVER:
                    // The result argument is not read; the finished detail is looked up again from
                    // the cache by articleId, and that lookup also replaces taskMark.
                    loadDetailFromCache(articleId);
                    showOptionsMenu();
                    showArticle();
                    stateView.showContent();
                    break;
                case ATaskMark.HANDLE_ERROR:
                    hideOptionsMenu();
                    // An exception with code 404 shows the empty state. Every other failure,
                    // including a null exception, shows the generic error state.
                    if (exception != null && exception.getExCode() == 404) {
                        stateView.showEmpty();
                    } else {
                        stateView.showError(new ActionException(8));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initServices() {
        detailCache = app.getContentModule().getNewsDetailCache();
        taskMarkPool = app.getContentModule().getNewsTaskMarkPool();
        serviceWrapper = app.getContentModule().getNewsServiceWrapper();
    }

    private void initViews() {
        // Turns on swipe-back and makes the bound toolbar the action bar, so the menu inflated in
        // onCreateOptionsMenu appears on it.
        setSwipeBackEnabled(true);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(menuClickListener);
        // The state helper is attached to the content frame and reset before any load starts, so
        // showContent, showEmpty and showError all act on that frame.
        stateView = new DetailStateViewHelper();
        stateView.attach(frameLayout, null);
        stateView.resetState();
    }

    private void removeRestoredFragments() {
        // Removes the web, transcoded and option fragments left from an earlier instance in a
        // single transaction. It then drops the web and transcoded references, so addFragments
        // creates fresh ones.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String[] tags = {ArticleDetailWebFragment.TAG, ArticleDetailTransCodingFragment.TAG, ArticleDetailOptionFragment.TAG};
        for (String tag : tags) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }
        }
        // commitAllowingStateLoss lets the commit go through even after the state has been saved;
        // in that case the change is not kept if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
        webFragment = null;
        transCodingFragment = null;
    }

    private void parseIntentData(Uri data) {
        urlParams = new HashMap<>();
        // The URI's query string is parsed into urlParams, and ContentUris.parseId reads the last
        // path segment as the id. For a URI ending in "/123?from=push", articleId becomes 123. A
        // non-numeric last segment makes parseId throw NumberFormatException.
        StringUtils.parseQuery(data.getQuery(), urlParams);
        articleId = ContentUris.parseId(data);
        taskMark = taskMarkPool.obtainFetchArticleNewsDetailsTaskMark(articleId, app.getAppName());
        // A mark left in the error state by an earlier failed fetch is reinitialised, so the new
        // fetch can run with it.
        if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
            taskMark.reinitTaskMark();
        }
    }

    private void loadArticle(long newsID, Map<String, String> extraParams) {
        // Cache first: on a hit the page is shown at once. On a miss the fetch starts with this
        // activity as receiver, and receiveResult finishes the display.
        loadDetailFromCache(newsID);
        if (articleDetail != null) {
            stateView.showContent();
            showOptionsMenu();
            showArticle();
        } else {
            serviceWrapper.fetchArticleNewsDetails(ArticleDetailActivity.this, taskMark, newsID, extraParams);
        }
    }

    private void loadDetailFromCache(long newsID) {
        // Obtains the mark for newsID again from the same pool that initServices stored, keeping
        // taskMark in step with the id being looked up.
        taskMark = app.getContentModule().getNewsTaskMarkPool().obtainFetchArticleNewsDetailsTaskMark(newsID, app.getAppName());
        // lastTime, derived from the mark and the id, is the key used to read the detail cache.
        // detailInfo's item is replaced even when the lookup returns null.
        lastTime = getMarkedDuration(taskMark, newsID);
        articleDetail = (ArticleNewsDetail) detailCache.getDetail(lastTime);
        detailInfo.setNewsItem(articleDetail);
    }

    private void showArticle() {
        logSdkListClick(urlParams, "article");
        // Activity pages get no bottom bar data and no right panel listener. Other pages get the
        // listener only when getCommentable is non-zero, so the right-panel slide is wired only
        // for commentable articles.
        if (!articleDetail.isActivityPage()) {
            commonDetailBottomBar.setData(taskMark, articleDetail, 8, createDetailInfo());
            if (articleDetail.getCommentable() != 0) {
                setRightPanelListener(this);
            }
        }
        // The open type decides both which fragments addFragments creates and which one
        // showFragment adds first.
        int openType = articleDetail.getOpenType();
        articleDetailHeaderLayout.bindDetail(articleDetail, taskMark, openType);
        showBottomBar();
        addFragments(openType);
        showFragment(openType);
        adjustBackButton();
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // super.dispatchMessage runs first for every message; this switch then routes the message
        // ids this page handles.
        switch (msg.what) {
            case R.id.msg_share_current_detail:
                commonDetailBottomBar.handleMessage(msg);
                break;
            // Switching to the web page also cancels any queued delayed web load, so it cannot
            // switch again later. It also tells the transcoded page to destroy its scripts.
            case R.id.msg_news_detail_web:
                switchToWebFragment();
                removeMessagesWhat(R.id.msg_news_detail_delay_load_web);
                if (transCodingFragment != null) {
                    transCodingFragment.destroyJs();
                }
                break;
            case R.id.msg_news_detail_transcoding:
                articleDetailHeaderLayout.onEvent(R.id.msg_news_detail_transcoding);
                switchToTransCodingFragment();
                removeMessagesWhat(R.id.msg_news_detail_delay_load_web);
                break;
            // The delayed load sets the header's web-page icon and switches to the web page. The
            // transcoding cases remove this message, so a queued delayed switch cannot override
            // them.
            case R.id.msg_news_detail_delay_load_web:
                articleDetailHeaderLayout.onEvent(R.id.msg_change_header_to_web_page_icon);
                switchToWebFragment();
                break;
            case R.id.msg_news_detail_trans_code_click:
                articleDetailHeaderLayout.onEvent(R.id.msg_change_header_to_trans_code_page_icon);
                switchToTransCodingFragment();
                removeMessagesWhat(R.id.msg_news_detail_delay_load_web);
                break;
            case R.id.msg_detail_retry:
                // Without an available network the retry does nothing, and the current state stays
                // on screen.
                if (NetworkUtils.isNetworkAvailable()) {
                    stateView.resetState();
                    loadArticle(articleId, urlParams);
                }
                break;
            case R.id.msg_close_activity_webview:
                finish();
                break;
            case R.id.msg_news_detail_scroll_scale:
                // msg.obj is cast to Integer here; the stored value is read only when the activity
                // pauses.
                scrollY = (Integer) msg.obj;
                break;
            case R.id.msg_detail_head_bar_visible_on_scroll:
                articleDetailHeaderLayout.onEvent(R.id.msg_news_subscribe_view_show_view);
                break;
            case R.id.msg_detail_head_bar_gone_on_scroll:
                articleDetailHeaderLayout.onEvent(R.id.msg_news_subscribe_view_hide_view);
                break;
            case R.id.msg_comment_comment_success:
            case R.id.msg_comment_delete_success:
            case R.id.msg_comment_reply_success:
            case R.id.msg_comment_notify_add:
                // Comment changes reach the bottom bar only while it is visible.
                if (commonDetailBottomBar != null && commonDetailBottomBar.getVisibility() == View.VISIBLE) {
                    commonDetailBottomBar.handleMessage(msg);
                }
                break;
            case R.id.msg_article_fragment_content_scrolled:
                // Scrolling of the article content starts read-time timing; onStart and onStop
                // restart and stop the same tracker.
                if (exposureTracker != null) {
                    exposureTracker.startTiming();
                }
                break;
            default:
                break;
        }
    }

    private void showOptionsMenu() {
        detailReady = true;
        invalidateOptionsMenu();
    }

    private void hideOptionsMenu() {
        detailReady = false;
        invalidateOptionsMenu();
    }

    // openType 1: web page, 2: transcoded page, 3: both with a choice screen
    private void addFragments(int openType) {
        // Any open type other than 2 or 3 creates only the web fragment, as type 1 does. Only type
        // 3 also creates the option fragment.
        switch (openType) {
            case 1:
                webFragment = createWebFragment();
                break;
            case 2:
                transCodingFragment = createTransCodingFragment();
                break;
            case 3:
                webFragment = createWebFragment();
                transCodingFragment = createTransCodingFragment();
                optionFragment = createOptionFragment();
                break;
            default:
                webFragment = createWebFragment();
                break;
        }
    }

    private ArticleDetailTransCodingFragment createTransCodingFragment() {
        Map<String, String> extraParams = new HashMap<>();
        // The item's extra parameters are copied only when that map exists and is not empty, so
        // the fragment always receives a non-null map of its own.
        if (articleDetail.getItemExtra() != null && articleDetail.getItemExtra().getExtraParams() != null && !articleDetail.getItemExtra().getExtraParams().isEmpty()) {
            extraParams.putAll(articleDetail.getItemExtra().getExtraParams());
        }
        return ArticleDetailTransCodingFragment.newInstance(articleId, extraParams, articleDetail.isActivityPage());
    }

    private ArticleDetailWebFragment createWebFragment() {
        // The web fragment is built from the detail's page URL and whether it is an activity page.
        return ArticleDetailWebFragment.newInstance(articleDetail.getPageUrl(), articleDetail.isActivityPage());
    }

    private ArticleDetailOptionFragment createOptionFragment() {
        return ArticleDetailOptionFragment.newInstance();
    }

    protected void showFragment(int openType) {
        // For type 3 only the option fragment is added at first. The web or transcoded fragment is
        // added later by switchToWebFragment or switchToTransCodingFragment when a message picks
        // one.
        switch (openType) {
            case 1:
                showWebFragment();
                break;
            case 2:
                showTransCodingFragment();
                break;
            case 3:
                showOptionFragment();
                break;
            default:
                showWebFragment();
                break;
        }
    }

    private void showOptionFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Unlike the other two show methods, this one does not report a fragment-shown event.
        fragmentTransaction.add(R.id.frame_layout, optionFragment, ArticleDetailOptionFragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showTransCodingFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frame_layout, transCodingFragment, ArticleDetailTransCodingFragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
        reportFragmentShown(transCodingFragment);
    }

    private void showWebFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Adding under the fragment's tag lets onCreate find it with findFragmentByTag after
        // recreation.
        fragmentTransaction.add(R.id.frame_layout, webFragment, ArticleDetailWebFragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
        reportFragmentShown(webFragment);
    }

    private void switchToWebFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The option screen is removed rather than hidden, in the same transaction that changes
        // the page.
        if (optionFragment != null && optionFragment.isAdded()) {
            fragmentTransaction.remove(optionFragment);
        }
        if (transCodingFragment.isVisible()) {
            fragmentTransaction.hide(transCodingFragment);
        }
        // A fragment not yet added is added under its tag. One already added is only shown, so its
        // loaded content is kept.
        if (!webFragment.isAdded()) {
            fragmentTransaction.add(R.id.frame_layout, webFragment, ArticleDetailWebFragment.TAG);
        } else if (!webFragment.isVisible()) {
            fragmentTransaction.show(webFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        reportFragmentShown(webFragment);
        // Showing either page also makes the bottom bar visible, if the page is not an activity
        // page.
        showBottomBar();
    }

    private void switchToTransCodingFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (optionFragment != null && optionFragment.isAdded()) {
            fragmentTransaction.remove(optionFragment);
        }
        // Same steps as switchToWebFragment, with the roles of the web and transcoded fragments
        // swapped.
        if (webFragment.isVisible()) {
            fragmentTransaction.hide(webFragment);
        }
        if (!transCodingFragment.isAdded()) {
            fragmentTransaction.add(R.id.frame_layout, transCodingFragment, ArticleDetailTransCodingFragment.TAG);
        } else if (!transCodingFragment.isVisible()) {
            fragmentTransaction.show(transCodingFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        reportFragmentShown(transCodingFragment);
        showBottomBar();
    }

    private void showBottomBar() {
        // Activity pages never get the bottom bar; the visibility check skips the call when the
        // bar is already shown.
        if (articleDetail != null && !articleDetail.isActivityPage() && commonDetailBottomBar != null && commonDetailBottomBar.getVisibility() != View.VISIBLE) {
            commonDetailBottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down outside the header, the soft keyboard is hidden if the focused view
        // is an EditText. The event is passed to super in every case, so touches are never
        // consumed here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!ViewGroupUtils.isTouchInside(articleDetailHeaderLayout, ev)) {
                View view = getCurrentFocus();
                if (view != null && view instanceof EditText) {
                    DeviceUtils.hideSoftKeyboard(getApplicationContext(), view);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void reportFragmentShown(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        // The event name is the fragment's simple class name, for example
        // "ArticleDetailWebFragment".
        String className = fragment.getClass().getSimpleName();
        app.onCustomEvent(className);
    }

    @Override
    public void openComments() {
        // Comments open only when a detail is loaded and it is commentable. The event is recorded
        // before the comment list opens with the detail's id and news id.
        if (articleDetail != null && articleDetail.getCommentable() != 0) {
            app.onEvent(300030);
            IntentNavigator.openCommentList(articleDetail.getId(), articleDetail.getNewsId(), 8);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected NewsItemState createDetailInfo() {
        // Passed to the bottom bar in showArticle; every field is fixed, so each article gets the
        // same state values.
        NewsItemState exit = new NewsItemState();
        exit.setShowType(8);
        exit.setSource("article detail page");
        exit.setForceShowType(4);
        exit.setPosition(1);
        return exit;
    }

    private void adjustBackButton() {
        // Outside business mode the back button is left unchanged. In business mode its icon is
        // replaced, and its left padding comes from resources while the other paddings become 0.
        if (!isBusinessMode()) {
            return;
        }
        ImageButton backButton = (ImageButton) findViewById(R.id.back);
        backButton.setImageResource(R.drawable.icon_back_black_push);
        backButton.setPadding((int) getResources().getDimension(R.dimen.detail_push_back_padding_left), 0, 0, 0);
    }
}
