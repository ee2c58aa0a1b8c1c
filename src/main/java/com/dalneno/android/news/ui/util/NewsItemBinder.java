/*
 * Binds news list items to their views and handles taps and shares on them. onItemClick marks the
 * item read for its task mark, writes a debug record and statistic events, then opens the screen
 * matching the item's action string. The other methods fill or hide the related-news list, the
 * gallery count, the text label and the share dialog. The adapter and the dialog need the
 * application's context to be an activity; when it is not, that step is silently skipped.
 */
package com.dalneno.android.news.ui.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.summary.GalleryNewsSummary;
import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.RelevanceNewsListAdapter;
import com.dalneno.android.news.ui.dialog.ShareBottomDialog;
import com.dalneno.android.news.ui.view.FullLayoutManager;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.viewutil.TextEllipsisUtils;

import java.util.Locale;

/**
 * 用于辅助绑定NewsItem数据的帮助类
 */

public final class NewsItemBinder {

    private NewsApplication app;

    public NewsItemBinder(NewsApplication app) {
        this.app = app;
    }

    /**
     * 首先对{@code item}进行可空性检测，若为空则GONE {@code rvRelevance}
     * 绑定相关推荐列表，若为空则隐藏，并重置 {@code cvNewsItemWrapper} 的paddingBottom到 {@code recoverBottomPaddingIfEmpty}
     *
     * @param cvNewsItemWrapper  用于全包裹newsItem控件
     * @param rvRelevance        新闻相关推荐列表
     * @param newsItemTaskMark   新闻项所在的taskMark
     * @param recoverBottomPaddingIfEmpty 当相关列表为空时，则在隐藏同时并恢复 {@code cvNewsItemWrapper} 的bottomPadding
     */
    public void bindRelevanceList(BaseNewsItem item, ViewGroup cvNewsItemWrapper, RecyclerView rvRelevance, ATaskMark newsItemTaskMark, int recoverBottomPaddingIfEmpty) {
        // A null item only hides the list; the wrapper padding is left untouched.
        if (item == null) {
            rvRelevance.setVisibility(View.GONE);
            return;
        }

        // Null and empty relevance lists are treated alike: the wrapper gets the caller's bottom
        // padding back and the list is hidden. When the list is shown, the bottom padding is set
        // to 0 instead.
        if (item.getRelevanceNewsList() == null || item.getRelevanceNewsList().isEmpty()) {
            if (cvNewsItemWrapper != null) {
                cvNewsItemWrapper.setPadding(cvNewsItemWrapper.getPaddingLeft(), cvNewsItemWrapper.getPaddingTop(),
                        cvNewsItemWrapper.getPaddingRight(), recoverBottomPaddingIfEmpty);
            }
            rvRelevance.setVisibility(View.GONE);
        } else {
            if (cvNewsItemWrapper != null) {
                cvNewsItemWrapper.setPadding(cvNewsItemWrapper.getPaddingLeft(), cvNewsItemWrapper.getPaddingTop(),
                        cvNewsItemWrapper.getPaddingRight(), 0);
            }
            rvRelevance.setVisibility(View.VISIBLE);

            NewsItemCache newsCache = app.getContentModule().getNewsItemCache();
            // A new layout manager, animator and adapter are created on every bind, and nested
            // scrolling is disabled for this inner list.
            rvRelevance.setLayoutManager(new FullLayoutManager(app, LinearLayoutManager.VERTICAL, false));
            rvRelevance.setItemAnimator(new DefaultItemAnimator());
            rvRelevance.setHasFixedSize(true);
            rvRelevance.setNestedScrollingEnabled(false);
            // The adapter needs a FragmentActivity. With any other context the list is made
            // visible but keeps whatever adapter it had before.
            if (app.getContext() instanceof FragmentActivity) {
                rvRelevance.setAdapter(new RelevanceNewsListAdapter((FragmentActivity) app.getContext(),
                        newsCache,
                        newsItemTaskMark,
                        item.getRelevanceNewsList()));
            }
        }
    }

    /**
     * 启动用于查看新闻项详情的Activity
     * @param newsItemTaskMark item所在的taskMark
     */
    public void onItemClick(BaseNewsItem item, ATaskMark newsItemTaskMark, int referType) {
        // Items without extra info are ignored entirely: nothing is marked, logged or opened.
        if (item == null || item.getExtraInfo() == null)
            return;

        // Read state is stored per task mark, so the same item can be read in one list and unread
        // in another.
        BaseNewsItemExtra extra = item.getExtraInfo().get(newsItemTaskMark);
        if (extra != null) {
            extra.setRead(true);
        }

        // Both reports run before the switch, so they are sent even when the action matches none
        // of the cases below.
        String newsAction = item.getAction();
        reportFever(item, newsAction);
        reportTrack(referType, newsAction);

        // Each known action logs its own event and opens its own screen; an unrecognised action
        // opens nothing.
        switch (newsAction) {
            case "gallery":
                app.onEvent(100005);
                IntentNavigator.openPicturesOfItem(item, newsItemTaskMark);
                break;
            case "play":
                app.onEvent(100006);
                IntentNavigator.openVideoOfItem(item, newsItemTaskMark);
                break;
            case "topic":
                app.onEvent(100016);
                IntentNavigator.openTopicOfItem(item, newsItemTaskMark);
                break;
            case "gif":
                app.onEvent(100007);
                IntentNavigator.openGifOfItem(item, newsItemTaskMark);
                break;
            case "detail":
                app.onEvent(100002);
                IntentNavigator.openArticleOfItem(item, newsItemTaskMark);
                break;
        }
    }

    /**
     * 统计入口
     */
    private void reportTrack(int referType, String newsAction) {
        // -1 turns off entry tracking. Refer types 5 and 100 are counted per action through
        // reportClick and reportExposure. Any value not listed below logs nothing.
        if (referType == -1)
            return;

        switch (referType) {
            case 2:
                app.onEvent(500007);
                break;
            case 3:
                app.onEvent(500008);
                break;
            case 4:
                app.onEvent(500009);
                break;
            case 5:
                reportClick(newsAction);
                break;
            case 6:
                app.onEvent(300006);
                break;

            case 7:
                app.onEvent(300005);
                break;
            case 16:
                app.onEvent(300007);
                break;
            case 100:
                reportExposure(newsAction);
                break;
        }
    }

    /**
     * 统计曝光
     */
    private void reportExposure(String action) {
        // The topic action is matched but logs no event, as in reportClick. Unlisted actions also
        // log nothing.
        switch (action) {
            case "detail":
                app.onEvent(500013);
                break;
            case "gallery":
                app.onEvent(500014);
                break;
            case "play":
                app.onEvent(500015);
                break;
            case "topic":
                break;
            case "gif":
                app.onEvent(500016);
                break;
        }
    }

    /**
     * 统计点击
     */
    private void reportClick(String action) {
        switch (action) {
            case "detail":
                app.onEvent(500001);
                break;
            case "gallery":
                app.onEvent(500002);
                break;
            case "play":
                app.onEvent(500003);
                break;
            case "topic":
                break;
            case "gif":
                app.onEvent(500004);
                break;
        }
    }

    /**
     * fever数据统计，内容为"标题;新闻id"
     */
    private void reportFever(BaseNewsItem item, String newsAction) {
        if (item == null)
            return;

        // The record is the title and the news id joined by a semicolon, so title Storm and id 42
        // give Storm;42. Locale.ENGLISH keeps the formatting independent of the device locale.
        String news = String.format(Locale.ENGLISH, "%s;%s", item.getTitle(), item.getNewsId());
        app.logDebug("fever", newsAction, news);
    }

    public void shareItem(BaseNewsItem item, ATaskMark newsItemTaskMark, int referType) {
        // Without share info only a short toast is shown. With share info, the dialog is built
        // only when the application's context is an Activity; otherwise nothing happens.
        if (item.getShareInfo() == null) {
            ToastUtils.showShortToast(app, app.getString(R.string.share_empty_tip));
        } else {
            if (app.getContext() instanceof Activity) {
                Activity hostActivity = (Activity) app.getContext();
                ShareBottomDialog shareDialog = new ShareBottomDialog(hostActivity);
                shareDialog.showWithTask(app, item, newsItemTaskMark, referType);
            }
        }
    }

    /**
     * 更新图集新闻的图集数
     * @param galleryNewsSummary 图集新闻
     * @param galleryMarkWrapperView 图集标识
     * @param galleryMarkTextView 图集标识的textView，即图集数
     */
    public void bindGalleryCount(GalleryNewsSummary galleryNewsSummary, View galleryMarkWrapperView, TextView galleryMarkTextView) {
        // A count of zero or less hides the mark with INVISIBLE, so it still takes its layout
        // space.
        int imageSize = galleryNewsSummary.getGalleryCount();
        if (imageSize > 0) {
            galleryMarkWrapperView.setVisibility(View.VISIBLE);
            galleryMarkTextView.setText(String.valueOf(galleryNewsSummary.getGalleryCount()));
        } else {
            galleryMarkWrapperView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 绑定文字标签
     * <p> itemSummary 的 textMark 属性不为空，显示标签，否则隐藏
     *
     * @param newsItem 绑定的新闻摘要
     * @param tvTextMark 文字标签控件，若为空，则不绑定
     */
    public void bindTextMark(BaseNewsItem newsItem, TextView tvTextMark) {
        // A null label view means there is nothing to bind, so the item is not read at all.
        if (tvTextMark == null) {
            return;
        }

        String textMark = newsItem.getTextMark();
        if (!TextUtils.isEmpty(textMark)) {
            tvTextMark.setVisibility(View.VISIBLE);
            // The label is trimmed to the length given by the integer resource. An empty or null
            // label hides the view but keeps its space.
            TextEllipsisUtils.setTrimmedText(tvTextMark, textMark, app.getResources().getInteger(R.integer.news_item_banner_text_mark));
        } else {
            tvTextMark.setVisibility(View.INVISIBLE);
        }
    }

}
