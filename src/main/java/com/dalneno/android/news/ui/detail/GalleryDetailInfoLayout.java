/*
 * Shows a news gallery as a ViewPager of image pages, followed by one extra tail page of
 * recommended news once recommendations or an ad are available. setup must run first: it inflates
 * and binds the views, builds the adapter and selects the start page. For a download it then
 * requests recommendation data, and that task mark is shared by the adapter, the tail page,
 * logging and the result callbacks. Each page change updates the description panel, page counter
 * and divider, and each change of panel mode is sent to the host as a dispatched message. Taps
 * toggle the description, and touch or scale gestures zoom a normal image page into a wide overlay
 * view.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.detail.GalleryDetail;
import com.dalneno.android.contentsdk.bean.summary.ArticleNewsSummary;
import com.dalneno.android.contentsdk.util.MarkHasher;
import com.dalneno.android.contentsdk.task.mark.GalleryRecommendationDataTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.task.mark.FetchAdDataTaskMark;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.log.NewsLogHelper;
import com.dalneno.android.news.ui.listener.GestureCallback;
import com.dalneno.android.news.ui.view.ParallaxPagerTransformer;
import com.dalneno.android.news.ui.view.gallery.GalleryItemView;
import com.dalneno.android.news.ui.view.gallery.GalleryLongView;
import com.dalneno.android.news.ui.view.gallery.GalleryRecommendView;
import com.dalneno.android.news.ui.view.gallery.GalleryWideView;
import com.dalneno.android.news.util.ViewOffsetUtils;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.CommonInfoView;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;
import com.dalneno.base.android.ui.viewutil.ViewGroupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集详情，分页展示图集内的图片及描述，尾页展示图集推荐新闻
 */
public class GalleryDetailInfoLayout extends CommonInfoView<NewsApplication> implements
        ViewPager.OnPageChangeListener, GestureCallback, TaskResultReceiver {
    @Bind(R.id.vp_gallery)
    ViewPager mViewPager;

    @Bind(R.id.desc_layout)
    ScrollView mDescLayout;

    @Bind(R.id.tv_description)
    TextView mDescription;

    @Bind(R.id.divider)
    View mDividerLine;

    @Bind(R.id.tv_current_page)
    TextView mCurrentPage;

    @Bind(R.id.tv_total_page)
    TextView mTotalPage;

    private FragmentActivity activity;
    private GalleryDetail galleryDetail;
    /**
     * Index of the selected page, set from setup and again on every page change.
     */
    private int currentIndex;
    /**
     * Number of images, not counting the tail page; set in setupViewPager.
     */
    private int totalPages;
    /**
     * True while descriptions are shown; image taps flip it.
     */
    private boolean isReadMode;
    /**
     * True while the tail page is selected; logPageView reads it before onPageSelected overwrites
     * it.
     */
    private boolean isRecommendPage;
    /**
     * Compared against 10001 to decide how the description panel is sized.
     */
    private int displayMode;
    /**
     * Recommended items read from the news cache for taskMark; when the list is non-empty the
     * adapter adds the tail page.
     */
    private List<BaseNewsItem> recommendItems;
    /**
     * Stays null until loadDetailData runs, which keeps logPageView from logging.
     */
    private ATaskMark taskMark;
    /**
     * First ad returned for a FetchAdDataTaskMark; when it is non-null the tail page exists even
     * without recommendations.
     */
    private AdData adData;
    /**
     * Start time passed to the tail-page show log; reset on resume and whenever the tail page is
     * reached.
     */
    protected long lastVisitTime;
    private GalleryPagerAdapter pagerAdapter;

    public GalleryDetailInfoLayout(Context context) {
        super(context);
    }

    public GalleryDetailInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryDetailInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setup(FragmentActivity activity, GalleryDetail galleryDetail, boolean isDownload, int selectedIndex, int displayMode) {
        // inflate图集布局
        inflateLayout(R.layout.view_gallery_detail_info_layout);
        // Binding must happen before setupViewPager, which uses the bound pager and text views.
        // setupViewPager also runs before the data load, so the first onPageSelected sees a null
        // taskMark and logs nothing.
        ButterKnife.bind(this);
        this.activity = activity;
        this.galleryDetail = galleryDetail;
        this.currentIndex = selectedIndex;
        this.displayMode = displayMode;
        this.isReadMode = true;//图集默认显示为阅读模式,显示对应的描述

        setupViewPager();
        loadDataIfNeeded(isDownload);
    }

    /**
     * 设置列表
     */
    public void setupViewPager() {
        pagerAdapter = new GalleryPagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setPageTransformer(false, new ParallaxPagerTransformer(R.id.view_news_iv_zoom));
        // setCurrentItem fires onPageSelected through the listener added above only when the page
        // actually changes. For index 0, or an out-of-range index such as 7 in a 5-image gallery,
        // the pager already sits at 0, so the callback is called by hand to fill the description
        // and counter.
        if (currentIndex > 0 && currentIndex < galleryDetail.getContentList().size()) {
            // 定位到要显示的图片位置
            mViewPager.setCurrentItem(currentIndex);
        } else {
            onPageSelected(0);
        }
        //设置总页数
        totalPages = galleryDetail.getContentList().size();
        // Shown as "/n" beside the current-page text; with five images on the third page the two
        // read "3" and "/5".
        mTotalPage.setText("/" + String.valueOf(totalPages));
    }

    /**
     * 发起数据请求
     */
    private void loadDataIfNeeded(boolean isDownload) {
        // Without a download taskMark stays null and recommendItems is never filled here, so
        // logPageView does nothing.
        if (isDownload) {
            loadDetailData();
        }
    }


    /**
     * 加载图集推荐数据
     */
    private void loadDetailData() {
        // The mark comes from a pool keyed by news id and app name, and the cache is checked under
        // it first, so items already cached for this gallery are shown without a new request.
        taskMark = application.getContentModule().getNewsTaskMarkPool().obtainGalleryRecommendationDataTaskMark(galleryDetail.getNewsId(), application.getAppName());
        recommendItems = application.getContentModule().getNewsItemCache().getItemsByMark(taskMark);
        // On a hit the adapter is only notified. On a miss the gallery is cached under the mark,
        // the adapter is notified, and the request is sent with this layout as receiver;
        // receiveResult later reloads the list.
        if (recommendItems != null && recommendItems.size() > 0) {
            pagerAdapter.notifyDataSetChanged();
        } else {
            //缓存图集的标签栏条目
            cacheGalleryAsNews(galleryDetail, taskMark);
            pagerAdapter.notifyDataSetChanged();
            application.getContentModule().getNewsServiceWrapper().requestGalleryRecommendationData(this, taskMark, String.valueOf(galleryDetail.getNewsId()),
                    galleryDetail.getItemExtra().getExtraParams());
        }
    }

    /**
     * 缓存图集新闻
     */
    private void cacheGalleryAsNews(GalleryDetail gallery, ATaskMark taskMark) {
        // 图集增加标签栏
        NewsChannel extchannel = gallery.getExtChannel();
        // Without an extra channel nothing is cached. Otherwise an unread summary with style 21 is
        // put at index 0 under the mark, with an id hashed from the mark, the news id and that
        // same style value.
        if (extchannel != null) {
            ArticleNewsSummary summary = new ArticleNewsSummary();
            summary.setExtChannel(extchannel);
            summary.setStyle(21);
            BaseNewsItemExtra itemExtra = new BaseNewsItemExtra();
            itemExtra.setRead(false);
            summary.setItemExtra(itemExtra);
            summary.setNewsId(gallery.getNewsId());
            summary.setId(MarkHasher.computeHash(taskMark, summary.getNewsId(), 21));
            application.getContentModule().getNewsItemCache().put(taskMark, 0, summary);
        }
    }

    /**
     * 接收事件
     */
    @Override
    public void onEvent(int what) {
        switch (what) {
            case R.id.msg_gallery_detail_info_view_for_no_comment_bar:
                // Only when displayMode is not 10001 does the description panel lose its padding
                // and take a fixed 98dp height.
                if (displayMode != 10001) {
                    mDescLayout.setPadding(0, 0, 0, 0);
                    ViewGroup.LayoutParams params = mDescLayout.getLayoutParams();
                    params.height = ScreenUtils.dp2px(application, 98.0F);
                    mDescLayout.setLayoutParams(params);
                }
                break;
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Pause logs the tail-page showing; resume restarts the visit time and asks the tail page
        // to refresh.
        switch (msg.what) {
            case R.id.msg_activity_pause:
                logPageView();
                break;

            case R.id.msg_activity_resume:
                lastVisitTime = System.currentTimeMillis();

                refreshRecommendView();
                break;
        }
    }

    private void refreshRecommendView() {
        if (mViewPager != null && galleryDetail != null && galleryDetail.getContentList() != null) {
            // Looks up the view tagged with the image count, which is the tail page's position;
            // nothing happens if no such view is found.
            GalleryRecommendView recommendView = (GalleryRecommendView) mViewPager.findViewWithTag(galleryDetail.getContentList().size());
            if (recommendView != null) {
                recommendView.onEvent(R.id.msg_gallery_detail_recommend_view_notify_adapter);
            }
        }
    }


    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object result) {
        // Recommendation results reload the item list from the cache under the returned mark.
        if (mark instanceof GalleryRecommendationDataTaskMark) {
            // 图集新闻推荐
            recommendItems = application.getContentModule().getNewsItemCache().getItemsByMark(mark);
            //图集推荐列表增加广告位占位条目
            AdvertNewsItem advertNewsItem = new AdvertNewsItem();
            // A placeholder ad entry with no native ad is added under taskMark; the ad branch
            // below finds it again by the id 100887 and fills it in.
            advertNewsItem.setId(100887L);
            advertNewsItem.setNativeAd(null);
            advertNewsItem.setShowType(100000);
            application.getContentModule().getNewsItemCache().put(taskMark, advertNewsItem);
            // Notifying lets getCount add the tail page; any existing tail view is then told to
            // refresh its own list.
            pagerAdapter.notifyDataSetChanged();
            GalleryRecommendView tempView = (GalleryRecommendView) mViewPager.findViewWithTag(galleryDetail.getContentList().size());
            if (tempView != null) {
                tempView.onEvent(R.id.msg_gallery_detail_recommend_view_notify_adapter);
            }
        } else if (mark instanceof FetchAdDataTaskMark) {
            //广告数据返回
            ArrayList<AdData> adDataList = application.getAdModule().getAdDataCache().getItemList(mark);
            // An empty or missing list leaves the ad entry unchanged, but the adapter is still
            // notified below.
            if (adDataList != null && adDataList.size() > 0) {
                adData = adDataList.get(0);
                // The entry is looked up by the same fixed id as the placeholder. If it is present
                // it is updated in place to show type 100001 with the native ad; otherwise a new
                // entry like that is added under taskMark.
                AdvertNewsItem bean = (AdvertNewsItem) application.getContentModule().getNewsItemCache().get(100887L);
                if(adData != null){
                    if(bean != null){
                        bean.setId(100887L);
                        bean.setNativeAd(adData.getNativeAd());
                        bean.setShowType(100001);
                    }else{
                        AdvertNewsItem advertNewsItem = new AdvertNewsItem();
                        advertNewsItem.setId(100887L);
                        advertNewsItem.setNativeAd(adData.getNativeAd());
                        advertNewsItem.setShowType(100001);
                        application.getContentModule().getNewsItemCache().put(taskMark, advertNewsItem);
                    }
                }
                GalleryRecommendView tempView = (GalleryRecommendView) mViewPager.findViewWithTag(galleryDetail.getContentList().size());
                if (tempView != null) {
                    tempView.onEvent(R.id.msg_gallery_detail_recommend_view_notify_adapter);
                }
            }
            // This runs outside the list check, so every ad result recomputes the count; a
            // non-null adData adds the tail page even with no recommendations.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 当页面被选中时回调此方法
     *
     * @param position 页面位置
     */
    @Override
    public void onPageSelected(int position) {
        // Positions below the image count are image pages. The count itself is the tail page,
        // since the adapter adds at most one extra page.
        currentIndex = position;
        if (position < galleryDetail.getContentList().size()) {
            //位置小于列表大小，说明未达到图集尾页，需要显示图集描述
            updateReadMode();
            updateDescription(position);
            syncDividerHeight();
            // logPageView runs before isRecommendPage is cleared, so moving back from the tail
            // page to an image logs the tail page's showing, using the time recorded on arrival.
            logPageView();

            isRecommendPage = false;
            //条目变化，滚动条设置在最顶部
            mDescLayout.setScrollY(0);
        } else {
            isRecommendPage = true;
            // Arriving at the tail page starts its visit time and skips updateReadMode, so the
            // read-mode flag is kept for the next image page.
            lastVisitTime = System.currentTimeMillis();

            // 达到图集尾页，隐藏图集描述
            hideDescriptionForNone();
        }
        // 通知页面已被选中
        Message msg = Message.obtain();
        // The host receives the new position in arg2.
        msg.what = R.id.msg_gallery_detail_info_view_onPageSelected;
        msg.arg2 = position;
        dispatchMessage(msg);
    }

    /**
     * 切换显示阅读模式：客户端模式有两种，阅读模式和下载模式
     */
    public void toggleReadMode() {
        // Image and wide-view taps reach here through onViewClick; the flag persists across pages
        // because onPageSelected reapplies it.
        isReadMode = !isReadMode;
        updateReadMode();
    }

    /**
     * 更新阅读模式
     */
    public void updateReadMode() {
        // Each branch also dispatches a mode message so the host can follow the change.
        if (isReadMode) {
            showDescription();
        } else {
            hideDescription();
        }
    }

    /**
     * Pages are created on demand. Positions below the image count get an image view chosen by
     * aspect ratio, and any later position gets the recommendation view. Each created view is
     * returned as its own page key, which is why isViewFromObject compares by identity and
     * destroyItem removes the key as a view.
     */
    private class GalleryPagerAdapter extends PagerAdapter {
        /**
         * 图集列表大小
         */
        @Override
        public int getCount() {
            // 原有图集列表的长度上加1表明向右翻页到达尾页，显示推荐列表
            int ad = 0;
            // Example: 5 images with no recommendations and no ad give 5 pages; with
            // recommendations, or with only an ad, there are 6 pages and position 5 is the tail.
            if (recommendItems == null || recommendItems.size() <= 0) {
                ad = (adData == null) ? 0 : 1;
            } else {
                ad = 1;
            }
            return galleryDetail.getContentList().size() + ad;
        }

        /**
         * 创建列表项-单个条目View
         *
         * @param container 容器
         * @param position  位置
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position < galleryDetail.getContentList().size()) {
                GalleryItem itemBean = galleryDetail.getContentList().get(position);
                return createItemView(container, itemBean, getItemType(itemBean), position);
            } else {
                return createRecommendView(container, position);
            }
        }

        private Object createItemView(ViewGroup container, GalleryItem itemBean, int itemType, int position) {
            // Types 0 and 2 share GalleryItemView, which is passed the type. Only type 1 uses
            // GalleryLongView, which zoomInItem and zoomOutItem ignore.
            if (itemType != 1) {
                GalleryItemView itemView = new GalleryItemView(application);
                itemView.bind(position, itemBean.getImageUrl(), container, GalleryDetailInfoLayout.this, itemType);
                return itemView;
            } else {
                // 长图显示
                GalleryLongView itemView = new GalleryLongView(application);
                itemView.bind(position, itemBean.getImageUrl(), container, GalleryDetailInfoLayout.this);
                return itemView;
            }
        }

        /**
         * 图集推荐条目
         */
        @NonNull
        private Object createRecommendView(ViewGroup container, int position) {
            GalleryRecommendView recommendView = new GalleryRecommendView(application);
            // The tail page receives the same taskMark, under which the recommendation and ad
            // entries are cached; taskMark is null if no download was requested.
            recommendView.bind(activity, taskMark, galleryDetail.getNewsId(), position, container);
            return recommendView;
        }

        /**
         * 按宽高比区分条目类型：0 普通图，1 长图，2 宽图
         */
        @NonNull
        private int getItemType(GalleryItem itemBean) {
            int type;
            // A zero width or height falls back to type 0, which also avoids computing a ratio
            // from a zero height.
            if (itemBean.getWidth() == 0 || itemBean.getHeight() == 0) {
                type = 0;
            } else {
                // Example: 500x1000 gives 0.5, below 0.5263158, so type 1; 2000x400 gives 5.0,
                // above 3.75, so type 2; 800x600 gives about 1.33, so type 0.
                float ratio = (float) (itemBean.getWidth()) / itemBean.getHeight();
                if (ratio < 0.5263158f) {
                    type = 1;
                } else if (ratio > 3.75f) {
                    type = 2;
                } else {
                    type = 0;
                }
            }
            return type;
        }

        /**
         * 销毁条目
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 更新图集描述
     */
    private void updateDescription(int position) {
        String str = galleryDetail.getContentList().get(position).getText();
        // Only displayMode 10001 resizes the panel here: 148dp when the image has text and 118dp
        // when it has none. The current height is compared first, so layout is only requested on a
        // real change.
        if (displayMode == 10001) {
            if (!TextUtils.isEmpty(str)) {
                ViewGroup.LayoutParams params = mDescLayout.getLayoutParams();
                if (params.height != ScreenUtils.dp2px(application, 148.0F)) {
                    params.height = ScreenUtils.dp2px(application, 148.0F);
                    mDescLayout.setLayoutParams(params);
                }
            }else{
                ViewGroup.LayoutParams params = mDescLayout.getLayoutParams();
                if (params.height != ScreenUtils.dp2px(application, 118.0F)) {
                    params.height = ScreenUtils.dp2px(application, 118.0F); //图集描述为空时使用较小的高度
                    mDescLayout.setLayoutParams(params);
                }
            }
        }
        // The text is parsed as HTML. The counter is one-based, so page index 2 shows "3".
        mDescription.setText(Html.fromHtml(str));
        mCurrentPage.setText(String.valueOf(mViewPager.getCurrentItem() + 1));
    }

    /**
     * 延长分割线
     */
    private void syncDividerHeight() {
        // The description's height is only known after layout, so a global layout listener copies
        // it to the divider. The listener removes itself first, so it runs once per call. The
        // divider's parent must be a LinearLayout for the params cast to hold.
        mDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 在视图绘制完成后，获取高度
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDividerLine.getLayoutParams();
                params.height = mDescription.getHeight();
                mDividerLine.setLayoutParams(params);
            }
        });
    }

    /**
     * 显示图集描述
     */
    private void showDescription() {
        // Announces read mode to the host.
        mDescLayout.setVisibility(View.VISIBLE);
        Message msg = Message.obtain();
        msg.what = R.id.msg_gallery_detail_info_view_read_mode;
        dispatchMessage(msg);
    }

    /**
     * 隐藏图集描述
     */
    private void hideDescription() {
        // Announces download mode; INVISIBLE keeps the panel's space in the layout.
        mDescLayout.setVisibility(View.INVISIBLE);
        Message msg = Message.obtain();
        msg.what = R.id.msg_gallery_detail_info_view_download_mode;
        dispatchMessage(msg);
    }


    /**
     * 尾页隐藏图集描述
     */
    private void hideDescriptionForNone() {
        // Like hideDescription, but announces the tail-page mode instead of download mode.
        mDescLayout.setVisibility(View.INVISIBLE);
        Message msg = Message.obtain();
        msg.what = R.id.msg_gallery_detail_info_view_none_mode;
        dispatchMessage(msg);
    }

    /**
     * 记录页面成功显示的打点
     */
    private void logPageView() {
        // Logs only on the tail page, passing 7, the visit start and the recommended items under
        // taskMark. Without a download taskMark is null and nothing is logged.
        if (taskMark == null) {
            return;
        }
        // 当前页是尾页
        if (isRecommendPage) {
            //记录推荐列表的展示打点
            NewsLogHelper.logShowList(application, lastVisitTime, 7, recommendItems, taskMark);
        }
    }

    /**
     * 点击图片监听-切换显示模式
     */
    @Override
    public void onViewClick(View view) {
        // Clicks from image pages and from zoomed wide views both toggle the description.
        toggleReadMode();
    }

    /**
     * 长按图片监听
     */
    @Override
    public void onViewLongClick(View view) {
        // The long press is only forwarded to the host as a message.
        Message msg = Message.obtain();
        msg.what = R.id.msg_gallery_detail_info_view_long_press;
        dispatchMessage(msg);
    }


    /**
     * 触摸监听
     *
     * @param event  触摸事件
     * @param action 控制操作
     */
    @Override
    public void onTouch(MotionEvent event, int action) {
        // Looks up the view tagged with the pager's current index; only GalleryItemView pages
        // react.
        View itemView = mViewPager.findViewWithTag(mViewPager.getCurrentItem());
        switch (action) {
            case 1:
                zoomInItem(itemView);// 放大图片
                break;

            case 2:
                zoomOutItem(itemView);// 缩小图片
                break;
        }
    }

    /**
     * 缩放监听
     *
     * @param detector 缩放组件
     * @param isIn     是否放大
     * @param action   控制操作
     */
    @Override
    public void onScale(ScaleGestureDetector detector, boolean isIn, int action) {
        // A scale zooms in only for action 1 with isIn, and out only for action 2 without it;
        // every other combination does nothing.
        View itemView = mViewPager.findViewWithTag(mViewPager.getCurrentItem());
        switch (action) {
            case 1:
                if (isIn) {
                    zoomInItem(itemView);// 放大图片
                }
                break;

            case 2:
                if (!isIn) {
                    zoomOutItem(itemView);// 缩小图片
                }
                break;
        }
    }

    /**
     * 放大条目
     */
    private void zoomInItem(View itemView) {
        // Any other page type, or no tagged view, is ignored. Otherwise a hidden wide view is
        // attached to the page and loaded with the page's image URL. It gets this layout as click
        // listener, becomes the only visible child, and then the offset animation runs.
        if (itemView != null && itemView instanceof GalleryItemView) {
            GalleryItemView galleryItemView = (GalleryItemView) itemView;
            GalleryWideView wideView = new GalleryWideView(application);
            //先给当前item页添加一个宽图view
            ViewGroupUtils.addHiddenView(galleryItemView, wideView);
            wideView.fillParent();
            wideView.loadImage(galleryItemView.getUrl());
            wideView.setOnGalleryClickListener(this);
            ViewGroupUtils.showOnly(galleryItemView, wideView);
            //放大
            ViewOffsetUtils.animateOffset(galleryItemView, wideView, true, 350, 0);
        }
    }

    /**
     * 缩小条目
     */
    private void zoomOutItem(View itemView) {
        if (itemView != null && itemView instanceof GalleryItemView) {
            GalleryItemView galleryItemView = (GalleryItemView) itemView;
            GalleryWideView wideView = null;
            // Only the first wide-view child is used; the search stops there.
            int childCount = galleryItemView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                //寻找gallery item view里面的宽图布局
                View childAt = galleryItemView.getChildAt(i);
                if (childAt instanceof GalleryWideView) {
                    wideView = (GalleryWideView) childAt;
                    break;
                }
            }
            //缩小
            ViewOffsetUtils.animateOffset((ViewGroup) itemView, wideView, false, 350, 0);
        }
    }

    /**
     * The scroll callbacks are left empty; only onPageSelected drives updates.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
