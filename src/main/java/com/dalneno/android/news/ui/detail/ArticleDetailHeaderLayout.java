/*
 * Builds the top header of a news detail page, which shows either the article's news source or a
 * page-URL bar depending on the article type. The constructors inflate the header layout at once,
 * but the views are bound and filled only when bindDetail runs; it picks the header mode, hands
 * the detail to the subscribe view and then sets the initialized flag. Until that flag is set
 * onEvent drops every event; afterwards it switches the URL bar's transcode button or passes
 * subscribe events on to the subscribe view.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.SubscribeView;
import com.dalneno.android.news.ui.view.TransCodeEditText;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 资讯详情头
 */
public class ArticleDetailHeaderLayout extends CommonInfoView<NewsApplication> {

    @Bind(R.id.head_news_source)
    LinearLayout lyNewsSource;

    @Bind(R.id.toolbar_source_news)
    Button tvSourceNews;

    @Bind(R.id.news_detail_subscribe_view)
    SubscribeView subscribeView;

    @Bind(R.id.toolbar_edit)
    TransCodeEditText editView;

    private ArticleNewsDetail articleDetail;

    /**
     * Guards onEvent: the bound fields stay null until bindDetail has called ButterKnife.bind, so
     * events arriving earlier are ignored.
     */
    private boolean initialized = false;

    public ArticleDetailHeaderLayout(Context context) {
        // Delegating down to the three-argument constructor makes every construction path inflate
        // the header layout.
        this(context, null);
    }

    public ArticleDetailHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleDetailHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(R.layout.common_details_head);
    }

    public void bindDetail(ArticleNewsDetail detail, ATaskMark articleDetailTaskMark, int articleType) {
        // Binding happens here rather than in the constructor, so the fields stay null until the
        // first bindDetail call; onHide's null check covers that window.
        ButterKnife.bind(this);
        articleDetail = detail;
        //更新头部
        selectHeaderMode(articleType);
        // The flag is set only after the mode and subscribe view are ready, so onEvent never
        // reaches a half-set-up header.
        subscribeView.bindNewsItem(getContext(), articleDetail, articleDetailTaskMark);
        initialized = true;
    }

    @Override
    public void onHide() {
        if (subscribeView != null)
            subscribeView.onHide();
    }

    @Override
    public void onEvent(int eventId) {
        if (!initialized) return;
        switch (eventId) {
            case R.id.msg_change_header_to_web_page_icon:
                // The event decides the flag: the web-page-icon event passes false and the
                // transcode-page-icon event passes true.
                editView.updateTransCodeButton(false);
                break;
            case R.id.msg_change_header_to_trans_code_page_icon:
                editView.updateTransCodeButton(true);
                break;
            // All three subscribe-view events share this branch and are passed on with their
            // original id.
            case R.id.msg_news_subscribe_view_refresh_button:
            case R.id.msg_news_subscribe_view_hide_view:
            case R.id.msg_news_subscribe_view_show_view:
                subscribeView.onEvent(eventId);
                break;
            default:
                break;
        }
    }

    //	1为纯网页状态，2为资讯显示状态，3为转码显示状态，其余按纯网页处理
    protected void selectHeaderMode(int articleType) {
        // Each mode reads articleDetail, which bindDetail assigns before calling this; an unknown
        // type such as 0 or 4 gets the same header as type 1.
        switch (articleType) {
            case 1:
                updateWebHeader();
                break;
            case 2:
                updateNewsHeader();
                break;
            case 3:
                updateTransCodeHeader();
                break;
            default:
                updateWebHeader();
                break;
        }
    }

    private void updateNewsHeader() {
        // Starting from empty text means a detail without a news source shows a blank source
        // button instead of failing on the null source.
        String newSourceStr = "";
        if (articleDetail.getNewsSource() != null)
            newSourceStr = articleDetail.getNewsSource().getName();
        // Only the news mode shows the source container; the web and transcode modes hide it and
        // show the URL bar instead.
        lyNewsSource.setVisibility(View.VISIBLE);
        editView.setTransCodeShowStatus(false);
        editView.setVisibility(View.GONE);
        tvSourceNews.setText(newSourceStr);
    }

    private void updateWebHeader() {
        lyNewsSource.setVisibility(View.GONE);
        editView.setVisibility(View.VISIBLE);
        editView.setTransCodeShowStatus(false);
        // The web mode differs from the transcode mode by hiding the transcode control and
        // requesting a redraw with postInvalidate; both put the page URL into the bar.
        editView.setTransCodeVisible(false);
        editView.setEtWebUrl(articleDetail.getPageUrl());
        editView.postInvalidate();
    }

    private void updateTransCodeHeader() {
        lyNewsSource.setVisibility(View.GONE);
        editView.setEtWebUrl(articleDetail.getPageUrl());
        editView.setVisibility(View.VISIBLE);
        // The transcode mode leaves the transcode control's visibility unchanged and only sets its
        // show status to true.
        editView.setTransCodeShowStatus(true);
    }
}
