/*
 * Shows one article's detail page: a native header (title, source link, subscribe, tags, praise,
 * comments, recommendations, advert) placed around a web view that renders the transcoded body
 * through JavaScript. newInstance stores the article id, the log parameters and an activity-page
 * flag in the arguments. onCreateView binds the views, then initView reads those arguments and
 * obtains the task mark, then bindNewsDetail reads the cached detail with a key derived from that
 * mark, so this order is required. Most later work arrives as messages in handleMessage: a
 * web-ready signal triggers rendering, scroll-stop polling reports the offset to the page, and
 * image, comment and subscribe events are routed to the web view or to child views. detailCacheKey
 * is shared state: it builds the render config and it also filters image callbacks down to those
 * for this article.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.contentsdk.bean.NewsTag;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.util.MarkHasher;
import com.dalneno.android.contentsdk.task.mark.ArticleRecommendDataTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.loader.AdKeyUtils;
import com.dalneno.android.news.advert.task.mark.DestroyAdvertTaskMark;
import com.dalneno.android.news.advert.task.mark.FetchAdDataTaskMark;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.bean.SerializableMap;
import com.dalneno.android.news.log.NewsLogHelper;
import com.dalneno.android.news.ui.detail.ArticleDetailCommentLayout;
import com.dalneno.android.news.ui.detail.ArticleDetailRecommendLayout;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.ui.view.ExtChannelView;
import com.dalneno.android.news.ui.view.HotLabel;
import com.dalneno.android.news.ui.view.ObservableScrollView;
import com.dalneno.android.news.ui.view.PraiseOrTrampleView;
import com.dalneno.android.news.ui.view.SubscribeView;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle2ViewHolder;
import com.dalneno.android.news.ui.webview.NativeWeb;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.fragments.BaseFragment;
import com.dalneno.base.android.ui.view.ClickThrottle;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;
import com.dalneno.base.android.ui.viewutil.ViewGroupUtils;
import com.dalneno.blockchainlib.report.BlockchainReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements TaskResultReceiver, which is used here only for advert fetch results.
 */
public class ArticleDetailTransCodingFragment extends BaseFragment<NewsApplication> implements TaskResultReceiver {

    public static final String TAG = ArticleDetailTransCodingFragment.class.getSimpleName();

    /**
     * The bound fields are package-visible so that the generated binder can assign them, and they
     * stay null until ButterKnife.bind runs in onCreateView.
     */
    @Bind(R.id.ly_occupied)
    LinearLayout lyGroup;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.tv_view_source)
    TextView tvViewSource;

    /**
     * onDestroy sets this field to null, which is why later calls into the page check it first.
     */
    @Bind(R.id.webView)
    NativeWeb mWebView;

    @Bind(R.id.advert_image)
    ViewGroup adView;

    @Bind(R.id.hot_label)
    HotLabel hostLabel;

    @Bind(R.id.comment_layout)
    ArticleDetailCommentLayout commentLayout;

    @Bind(R.id.scrollView)
    ObservableScrollView scrollView;

    @Bind(R.id.news_detail_subscribe_view_top)
    SubscribeView mTopSubscribeView;

    @Bind(R.id.ext_channel_view)
    ExtChannelView mExtChannelView;

    @Bind(R.id.view_praise_or_trample)
    PraiseOrTrampleView mPraiseOrTrampleView;

    @Bind(R.id.recommend_container)
    ArticleDetailRecommendLayout recommendLayout;

    @Bind(R.id.view_occupied)
    View occupiedView;

    /**
     * Scroll position seen at the previous poll; when two readings in a row are equal, the
     * scroll-stop check treats scrolling as finished.
     */
    private int lastScrollY = 0;
    private Map<String, String> extraParams;//日志 扩展字段
    private long detailCacheKey;//详情缓存key
    private ArticleNewsDetail newsDetail;
    private long articleId;//新闻ID
    /**
     * Set when message 5 arrives, so that onResume restarts the page's height interval after
     * onPause has stopped the page.
     */
    private boolean pendingResume;//上一次是否开启了智能体高度计算
    private ATaskMark taskMark;
    /**
     * Scroll Y at which the head bar is shown. It defaults to 200dp on the first scroll, and
     * message 6 replaces it with the web view's Y minus 3dp.
     */
    private float headOffsetThreshold;
    /**
     * Last stopped scroll position in dp from reportScroll; updateScrollScale passes it to percent
     * together with the scroll view height.
     */
    private int scrollOffset;
    /**
     * Created on the first tag click, shared by all tag labels, and released in onDestroy.
     */
    private ClickThrottle clickThrottle;

    /**
     * 得到Fragment实例
     *
     * @param articleId 新闻id
     * @param params    外部日志扩展字段
     * @return 详情页实例
     */
    public static ArticleDetailTransCodingFragment newInstance(
            long articleId,
            Map<String, String> params,
            boolean isActivityPage) {

        ArticleDetailTransCodingFragment fragment = new ArticleDetailTransCodingFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("articleId", articleId);
        bundle.putBoolean("isActivityPage", isActivityPage);
        // The map is wrapped in SerializableMap so it can be stored in the Bundle; initView
        // unwraps it under the same key.
        bundle.putSerializable("extraParam", new SerializableMap(params));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initView because initView uses mWebView, scrollView and
        // recommendLayout straight away.
        View view = inflater.inflate(R.layout.fragment_article_news_detail_transcoding, container, false);
        ButterKnife.bind(this, view);
        initView();
        // bindNewsDetail needs the taskMark and articleId that initView sets, so it must come
        // after initView.
        bindNewsDetail();
        return view;
    }

    private void initView() {
        // Loads the local render page first; the article body is injected later by renderContent,
        // through window.News.render, when the init message is handled.
        mWebView.loadUrl("file:///android_asset/web/render.html");
        // Starts as an empty map so that it is non-null when the fragment has no arguments.
        extraParams = new HashMap<>();
        Bundle arguments = getArguments();
        if (arguments != null) {
            articleId = arguments.getLong("articleId");
            extraParams = ((SerializableMap) arguments.get("extraParam")).getMap();
            // When the fragment is hosted as an activity page, occupiedView is removed from the
            // layout.
            if (getArguments().getBoolean("isActivityPage", false)) {
                occupiedView.setVisibility(View.GONE);
            }
        }
        // This mark identifies the detail fetch for this article. It is also hashed into the cache
        // key in bindNewsDetail and passed to the subscribe view and the channel view.
        taskMark = app.getContentModule().getNewsTaskMarkPool().obtainFetchArticleNewsDetailsTaskMark(articleId, app.getAppName());
        recommendLayout.loadRecommend(articleId, extraParams);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        //手指 抬起事件发生后
                        Message message = Message.obtain();
                        message.obj = v;
                        message.what = R.id.msg_news_detail_scroll_action;
                        sendMessageDelayed(message, 5L);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the scroll view, so normal scrolling and
                // flinging still happen.
                return false;
            }
        });
        scrollView.setOnObservableScrollViewListener(new ObservableScrollView.OnObservableScrollViewListener() {
            // Holds the last state that was broadcast, so show and hide messages go out only when
            // the state changes, not on every scroll callback.
            private boolean headBarVisible;

            @Override
            public void onScrolled(int scrollX, int scrollY, int oldX, int oldY) {
                // If message 6 has not yet set a threshold, 200dp is used.
                if (headOffsetThreshold <= 0) {
                    headOffsetThreshold = ScreenUtils.dp2px(app, 200);
                }

                // Only a step where scrollY grows by more than the system touch slop broadcasts
                // the content-scrolled message. For example, with a slop of 16 px a step from 100
                // to 120 broadcasts, while a step from 100 to 110, or any step upward, does not.
                if (scrollY - oldY > ViewConfiguration.get(getActivity()).getScaledTouchSlop()) {
                    Message scrolledMsg = Message.obtain();
                    scrolledMsg.what = R.id.msg_article_fragment_content_scrolled;
                    broadcastMessage(scrolledMsg);
                }

                //向上滚动过程中，当Y轴超过阈值时，广播HeadBar显示消息
                if ((scrollY >= headOffsetThreshold)) {
                    if (!headBarVisible) {
                        headBarVisible = true;
                        Message msg = Message.obtain();
                        msg.what = R.id.msg_detail_head_bar_visible_on_scroll;
                        broadcastMessage(msg);
                    }
                } else {
                    if (headBarVisible) {
                        headBarVisible = false;
                        Message msg = Message.obtain();
                        msg.what = R.id.msg_detail_head_bar_gone_on_scroll;
                        broadcastMessage(msg);
                    }
                }
            }
        });
    }

    private void bindNewsDetail() {
        // The key hashes the task mark, the article id and the app name. The same key goes into
        // the web render config and is compared with the keys carried by image messages.
        detailCacheKey = MarkHasher.computeHash(taskMark, articleId, app.getAppName());
        newsDetail = (ArticleNewsDetail) app.getContentModule().getNewsDetailCache().get(detailCacheKey);
        // If the detail is not cached, nothing is bound: the header stays empty and no advert is
        // requested.
        if (newsDetail != null) {
            tvTitle.setText(newsDetail.getTitle());
            if (newsDetail.isHideViewSource()) {
                tvViewSource.setVisibility(View.GONE);
            } else {
                tvViewSource.setVisibility(View.VISIBLE);
            }
            mPraiseOrTrampleView.setNewsItem(newsDetail);
            mPraiseOrTrampleView.setOriginCode(8);
            // An empty page URL hides the source link even when isHideViewSource is false, which
            // matches the early return in sourceAuthor.
            if (StringUtils.isEmpty(newsDetail.getPageUrl())) {
                tvViewSource.setVisibility(View.GONE);
            }
            //显示订阅信息
            mTopSubscribeView.bindNewsItem(activity, newsDetail, taskMark);

            mExtChannelView.bindItem(newsDetail, taskMark);

            //添加标签
            addTagLabels(newsDetail);

            //评论
            commentLayout.setup(newsDetail);

            AdModule adModule = app.getAdModule();
            long newsId = newsDetail.getNewsId();
            long adKey;
            // The advert key is derived from the news id together with the constant 100891.
            adKey = AdKeyUtils.hashChained(newsId, 100891L);
            // This local taskMark hides the field of the same name, so from here on the name
            // refers to the advert mark.
            FetchAdDataTaskMark taskMark = adModule.getTaskMarkPool().getFetchAdDataMark(adKey);
            List<AdData> list = adModule.getAdDataCache().find(taskMark);
            // On a cache miss the advert is fetched asynchronously with this fragment as the
            // receiver. On a hit, receiveResult is called directly, so both paths use the same
            // binding code.
            if (list == null) {
                adModule.fetchAdData(this, 100891L, newsId);
            } else {
                receiveResult(taskMark, null, null);
            }
        }
    }

    @OnClick(R.id.tv_view_source)
    void sourceAuthor() {
        // Does nothing until bindNewsDetail has found a cached detail.
        if (newsDetail == null) {
            return;
        }
        if (StringUtils.isEmpty(newsDetail.getPageUrl())) {
            // no url - do nothing
            return;
        }

        app.logDebug("view content detail", "[media name] - click", "article detail page - [transfer button]: [media name]");

        IntentNavigator.openCachedWebPage("", newsDetail.getPageUrl(), newsDetail.getId(), 1, true);
    }

    /**
     * 举报功能
     */
    @OnClick(R.id.complaint)
    void complaint() {
        if (newsDetail == null) {
            return;
        }
        // Opens the complaint page URL from the cloud channel config for this article id, with the
        // complaint string as its title.
        IntentNavigator.openCachedWebPage(app.getResources().getString(R.string.article_news_detail_menu_complaint),
                app.getContentModule().getCloudConfigCache().getChannelBean().getComplainPage(),
                newsDetail.getId(), 1, false);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 11 gets no handling here beyond what the base class already did.
        if (msg.what == 11) {
            return;
        }
        if (msg.what == 12) {
            // Message 12 is turned into the render message, and that message calls renderContent.
            sendEmptyMessage(R.id.msg_news_detail_init_web_set_js);
        } else if (msg.what == 5) {
            pendingResume = true;
            scrollView.smoothScrollTo(0, 20);
            scrollView.postInvalidate();

            //开启智能体上链上报
            if (app.getAuthModule().isLogin()) {
                // Logged-in users get the blockchain report scheduled after a delay taken from the
                // channel config's getMaxCount value.
                sendEmptyMessageDelayed(R.id.msg_news_detail_blockchain,
                        app.getContentModule().getCloudConfigCache().getChannelBean().getMaxCount());
            }

        } else if (msg.what == 6) {
            if (mWebView != null) {
                // The threshold becomes the web view's Y minus 3dp, so the head bar appears once
                // the native header above the web view has almost scrolled past.
                headOffsetThreshold = mWebView.getY() - ScreenUtils.dp2px(app, 3);
            }
            // msg.arg2 carries the offset that adjustWebPageLayout applies to the web page.
            adjustHeadOffset(msg.arg2);
        } else if (msg.what == R.id.msg_news_detail_scroll_action) {
            //滚动停止后，发送滚动事件
            View scrollerView = (View) msg.obj;
            // A poll step. If the reading equals the previous one, scrolling has stopped and the
            // position is reported; otherwise the reading is stored and the poll is posted again.
            // For example, readings of 300, 340, 355 and 355 report 355.
            if (lastScrollY == (scrollerView.getScrollY())) {
                //已停止
                reportScroll(scrollerView);
            } else {
                //重新发送滚动事件
                Message message = Message.obtain();
                message.obj = scrollerView;
                message.what = R.id.msg_news_detail_scroll_action;
                sendMessageDelayed(message, 5L);
                lastScrollY = scrollerView.getScrollY();
            }
        } else if (msg.what == R.id.msg_news_detail_refresh_view) {
            // Shown after adjustHeadOffset has adjusted the web page layout.
            lyGroup.setVisibility(View.VISIBLE);
            lyGroup.postInvalidate();
        } else if (msg.what == R.id.msg_news_detail_init_web_set_js) {
            //初始化解决方案后,会调用这条消息，此时触发网页渲染
            renderContent();
        } else if (msg.what == R.id.msg_news_detail_web) {
            reportRecommendLog();
        } else if (msg.what == R.id.msg_news_detail_transcoding) {
            // startTime is the exposure start that reportRecommendLog passes to logShowList;
            // message msg_news_detail_delay_load_web sets it to -1.
            startTime = System.currentTimeMillis();
        } else if (msg.what == R.id.msg_news_detail_trans_code_click) {
            startTime = System.currentTimeMillis();
        } else if (msg.what == R.id.msg_news_detail_delay_load_web) {
            startTime = -1;
        } else if (msg.what == R.id.msg_news_detail_on_image_changed) {
            // Both image handlers go through notifyImageExit; a change passes exit=false and an
            // exit passes exit=true to the page.
            onImageChanged(msg, false);
        } else if (msg.what == R.id.msg_news_detail_on_image_exit) {
            onImageExit(msg, true);
        } else if (msg.what == R.id.msg_news_detail_smooth_to_image) {
            smoothScrollToImage(msg);
        } else if (msg.what == R.id.msg_news_delete_dislike_item) {
            if (mPraiseOrTrampleView != null) {
                mPraiseOrTrampleView.handleMessage(msg);
            }
        } else if (msg.what == R.id.msg_comment_comment_success
                || msg.what == R.id.msg_comment_reply_success
                || msg.what == R.id.msg_comment_delete_success) {

            // A successful comment, reply or delete makes the comment block visible again before
            // it updates itself.
            commentLayout.setVisibility(View.VISIBLE);
            commentLayout.handleAction(msg.what);

        } else if (msg.what == R.id.msg_comment_load_failed) {

            commentLayout.setVisibility(View.GONE);

        } else if (msg.what == R.id.msg_comment_item_click) {

            if (newsDetail != null) {
                IntentNavigator.openCommentList(newsDetail.getId(), newsDetail.getNewsId(), 8);
            }

            msg.arg1 = R.id.msg_mob_message_end;

        } else if (msg.what == R.id.msg_comment_empty) {

            commentLayout.setVisibility(View.GONE);

        } else if (msg.what == R.id.msg_news_subscribe_view_synchronize_state) {

            // Only an arg2 of 3 triggers a refresh of the top subscribe view.
            if (msg.arg2 == 3) {
                mTopSubscribeView.handleAction(R.id.msg_news_subscribe_view_refresh_button);
            }

        } else if (msg.what == R.id.msg_news_detail_blockchain && app.getAuthModule().isLogin()) {
            //上链上报
            AuthUser user = app.getAuthModule().getAuthCache().getUser();
            if (user != null && newsDetail != null) {
                Map<String, Long> map = new HashMap<>();
                // Only non-zero durations go into the map, so the map is empty when all three are
                // zero, and it is still reported.
                if (newsDetail.getMyMiningTimeLength() != 0) {
                    map.put("user", newsDetail.getMyMiningTimeLength());
                }
                if (newsDetail.getMasterMiningTimeLength() != 0) {
                    map.put("master", newsDetail.getMasterMiningTimeLength());
                }
                if (newsDetail.getAuthorMiningTimeLength() != 0) {
                    map.put("author", newsDetail.getAuthorMiningTimeLength());
                }

                BlockchainReporter.report(newsDetail.getNewsId(), user.getSessionId(),newsDetail.getAuthorId(), map);
            }
            msg.arg1 = R.id.msg_mob_message_end;
        }
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException e, Object o) {
        // Only advert fetch results are handled; any other mark, and the exception argument, are
        // ignored.
        if (mark instanceof FetchAdDataTaskMark) {
            AdModule adModule = app.getAdModule();
            List<AdData> list = adModule.getAdDataCache().getItemList(mark);
            if (!list.isEmpty()) {
                AdData data = list.get(0);
                AdvertNewsItem item = new AdvertNewsItem();
                if (data != null) {
                    item.setNativeAd(data.getNativeAd());
                    AdvertStyle2ViewHolder holder = AdvertStyle2ViewHolder.inflate3(app);
                    holder.bindData(item);
                    // Old content is cleared, and the holder's view is detached from any earlier
                    // parent, because a view can have only one parent. The ad then fills the width
                    // and wraps its height (-1, -2).
                    adView.removeAllViews();
                    ViewGroupUtils.removeFromParent(holder.itemView);
                    adView.addView(holder.itemView, new ViewGroup.LayoutParams(-1, -2));
                }
                adView.setVisibility(View.VISIBLE);
                // The item is stored as a tag so that onDestroy can clear its native ad from this
                // container.
                adView.setTag(R.id.advert_image, item);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the page returns to the foreground, read marks in the recommendations are
        // refreshed, comments are flushed and the subscribe button is re-synced.
        refreshRecommendAndComments();
        refreshSubscribeView();

        //开启高度计算
        if (pendingResume) {
            // Runs only if the interval was started before, because onPause stops the page through
            // destroyJs.
            resumeHeightCalc();
        }

        //评论
        commentLayout.onEvent(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause the page's timers are stopped, the current scroll ratio is broadcast and
        // recommendation exposure is logged with startTime.
        destroyJs();
        updateScrollScale();
        reportRecommendLog();
    }

    private void refreshSubscribeView() {
        mTopSubscribeView.handleAction(R.id.msg_news_subscribe_view_refresh_button);
    }

    private void refreshRecommendAndComments() {
        recommendLayout.handleAction(R.id.msg_update_read_tag);
        commentLayout.handleAction(R.id.msg_comment_flush);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTopSubscribeView.onHide();
        AdModule adModule = app.getAdModule();
        // The destroy key comes from the constant 100891 alone, not from the news id as the fetch
        // key in bindNewsDetail does.
        long adKey = AdKeyUtils.hashLeft(100891L);
        DestroyAdvertTaskMark destroyAdvertTaskMark = new DestroyAdvertTaskMark(adKey);
        adModule.getServiceWrapper().createDestroyAdvertTask(this, destroyAdvertTaskMark, 0);
        // The tag set in receiveResult shows whether an advert was bound and therefore needs its
        // native ad cleared.
        AdvertNewsItem newsItem = (AdvertNewsItem) adView.getTag(R.id.advert_image);
        if (newsItem != null) {
            newsItem.getNativeAd().clear(adView);
            adView.setTag(R.id.advert_image, null);
            adView.removeAllViews();
        }
        if (mWebView != null) {
            mWebView.clearFocus();
            mWebView.destroyWebView();
            // After this, the JS helpers and handlers that check mWebView skip the web view.
            mWebView = null;
        }
        if (clickThrottle != null) {
            // Released only if a tag was ever clicked, because the throttle is created on the
            // first click.
            clickThrottle.release();
        }
    }

    private void addTagLabels(final ArticleNewsDetail detail) {
        //需要显示标签
        try {
            // Any exception while building labels, a null tag list included, hides the label area
            // instead of breaking bindNewsDetail.
            final List<NewsTag> tags = detail.getTags();
            int size = tags.size();
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // Every label gets a 12dp right margin and a 16dp bottom margin, and all labels share
            // this one params object.
            params.setMargins(0, 0, ScreenUtils.dp2px(app, 12), ScreenUtils.dp2px(app, 16));
            if (size > 0) {
                // Existing labels are removed first, so binding again does not duplicate them.
                hostLabel.removeAllViews();
                float size1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, app.getResources().getDisplayMetrics());
                // At most three tags are shown; for example, five tags produce labels for the
                // first three only.
                for (int i = 0; i < size && i < 3; i++) {
                    TextView tv = new TextView(activity);
                    tv.setSingleLine(true);
                    tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    final String tagName = tags.get(i).getName();
                    tv.setText(tagName);
                    tv.setHeight((int) size1);
                    tv.setTextSize(12);
                    tv.setSingleLine(true);
                    tv.setMaxEms(10);
                    // This replaces the MIDDLE ellipsize set above, so long names are cut at the
                    // end once they exceed 10 ems.
                    tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    // The tag id is narrowed to int and kept as the view id, and the click handler
                    // reads it back through v.getId().
                    tv.setId((int) tags.get(i).getId());
                    tv.setTextColor(ContextCompat.getColor(activity, R.color.common_gray2));
                    tv.setGravity(Gravity.CENTER);
                    tv.setBackgroundDrawable(app.getResources().getDrawable(R.drawable.shape_details_tags_bg));
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickThrottle == null) {
                                clickThrottle = new ClickThrottle();
                            }
                            // The throttle is shared, so rapid taps across any of the labels are
                            // dropped.
                            if (!clickThrottle.isClickAllowed()) {
                                return;
                            }
                            app.onEvent(300013);
                            IntentNavigator.openTagArticles(tagName, v.getId(), detail);
                        }
                    });
                    hostLabel.addView(tv, params);
                }
            } else {
                //无标签隐藏标签布局
                hostLabel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hostLabel.setVisibility(View.GONE);
        }
    }

    public void destroyJs() {
        if (mWebView != null) {
            // Calls into the rendered page; once onDestroy has nulled the web view, the call is
            // skipped.
            mWebView.callJs("window.News.destroy()");
        }
    }

    public void resumeHeightCalc() {
        if (mWebView != null) {
            mWebView.callJs("window.News.resumeIntervalToCalculateHeight()");
        }
    }

    /**
     * 更新容器的滚动比例
     */
    private void updateScrollScale() {
        int scale = 0;
        // If there is no scroll view, or its height is zero, scale 0 is broadcast.
        if (scrollView != null && scrollView.getHeight() > 0) {
            scale = app.getNewsDetailHelper().percent(scrollOffset, scrollView.getHeight());
        }
        Message msg = Message.obtain();
        msg.what = R.id.msg_news_detail_scroll_scale;
        msg.obj = scale;
        broadcastMessage(msg);
    }

    private void reportScroll(Object scrollerView) {
        ScrollView scrollView = ((ScrollView) scrollerView);
        float scale = app.getResources().getDisplayMetrics().density;
        // Converts the pixel scroll position to dp, rounded to the nearest value; for example,
        // scrollY 301 at density 2.0 gives (int)(150.5 + 0.5) = 151.
        final int height = (int) (scrollView.getScrollY() / scale + 0.5f);
        scrollOffset = height;
        if (mWebView != null) {
            mWebView.callJs("window.News.onScrollListener(" + height + ");");
        }
    }

    private void renderContent() {
        // showImage is the inverse of isTextOrImagePattern.
        final boolean showImage = !app.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern();
        final String result = app.getNewsDetailHelper().buildWebConfig(showImage, true, this.detailCacheKey);
        if (mWebView != null) {
            // The config string is placed between single quotes in the script, so it must not
            // contain an unescaped single quote.
            mWebView.callJs("window.News.render('" + result + "')");
        }
    }

    private void adjustHeadOffset(final float offset) {
        // Skips the layout work when the host activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The layout change runs on the UI thread and is followed by the refresh message, which
        // makes the header group visible.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.getNewsDetailHelper().adjustWebPageLayout(offset, mWebView);
                sendEmptyMessage(R.id.msg_news_detail_refresh_view);
            }
        });
    }

    private void reportRecommendLog() {
        final ArticleRecommendDataTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool().obtainArticleRecommendDataTaskMark(articleId, app.getAppName());
        // If no recommend task mark is available, nothing is logged.
        if (taskMark == null) {
            return;
        }
        ArrayList recommendList = app.getContentModule().getNewsItemCache().getItemList(taskMark);
        NewsLogHelper.logShowList(app, startTime, 6, recommendList, taskMark);
    }

    private void onImageExit(Message msg, boolean exit) {
        notifyImageExit(msg, exit);
    }

    private void onImageChanged(Message msg, boolean exit) {
        notifyImageExit(msg, exit);
    }

    private void smoothScrollToImage(Message msg) {
        // msg.obj must be a long[] holding {cache key, top in dp}, and only messages carrying this
        // article's cache key are acted on.
        long[] keyAndTop = (long[]) msg.obj;
        long key = keyAndTop[0];
        long top = keyAndTop[1];
        if (this.detailCacheKey == key) {
            // Converts the dp top to pixels, adds the web view's top within the scroll content and
            // leaves 15dp of room above. For example, top 100 at density 2 with a web view top of
            // 600 and 15dp equal to 30 px gives 200 + 600 - 30 = 770.
            int realTop = (int) (top * app.getResources().getDisplayMetrics().density + mWebView.getTop()
                    - ScreenUtils.dp2px(app, 15));
            scrollView.smoothScrollTo(0, realTop);
            scrollView.postInvalidate();
        }
    }

    private void notifyImageExit(Message msg, boolean exit) {
        // msg.obj must be a String[] holding {image name, cache key as decimal text}; Long.valueOf
        // throws NumberFormatException if the key is not numeric.
        String[] args = (String[]) msg.obj;
        String imageName = args[0];
        String keyName = args[1];
        long nameKey = Long.valueOf(keyName);
        if (detailCacheKey == nameKey && mWebView != null) {
            // The call reaches the page only for this article's cache key and while the web view
            // still exists, and the image name is placed between single quotes in the script.
            mWebView.callJs("window.News.onImageExit('" + imageName + "'," + exit + ")");
        }
    }


}
