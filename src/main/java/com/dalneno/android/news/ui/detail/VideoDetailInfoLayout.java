/*
 * Shows the title, praise and trample controls, view count, channel tag and subscribe button for
 * one video detail. setup inflates and binds the layout, stores the detail, obtains its detail
 * task mark for the subscribe and channel views, then calls onEvent once to fill the texts. Later
 * events repaint the same fields from the stored detail, and the resume event also refreshes the
 * subscribe button.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.detail.VideoNewsDetail;
import com.dalneno.android.contentsdk.task.mark.FetchVideoNewsDetailTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.ExtChannelView;
import com.dalneno.android.news.ui.view.PraiseOrTrampleView;
import com.dalneno.android.news.ui.view.SubscribeView;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 视频详情页内容布局
 */
public class VideoDetailInfoLayout extends CommonInfoView<NewsApplication> {

    @Bind(R.id.ly_video_title)
    TextView tvVideoTitle;

    @Bind(R.id.view_praise_or_trample)
    PraiseOrTrampleView viewPraiseOrTrample;

    @Bind(R.id.tv_eyes_num)
    TextView tvEyesNum;

    @Bind(R.id.ext_channel_view)
    ExtChannelView mExtChannelView;

    @Bind(R.id.subscribe_view)
    SubscribeView mSubscribeView;

    private VideoNewsDetail videoDetail;
    /**
     * Obtained from the task mark pool with the detail's news id and the app name, and handed to
     * the subscribe and channel views.
     */
    private FetchVideoNewsDetailTaskMark detailTaskMark;

    public VideoDetailInfoLayout(Context context) {
        super(context);
    }

    public VideoDetailInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setup(VideoNewsDetail item) {
        inflateLayout(R.layout.view_video_detail_info_layout);
        ButterKnife.bind(this);

        videoDetail = item;
        detailTaskMark = app.getContentModule()
                .getNewsTaskMarkPool()
                .obtainFetchVideoNewsDetailTaskMark(videoDetail.getNewsId(), app.getAppName());

        mSubscribeView.bindNewsItem(app, videoDetail, detailTaskMark);
        mExtChannelView.bindItem(item, detailTaskMark);
        // Reuses onEvent for the first fill; msg_update_info is not the resume event, so the
        // subscribe view is not refreshed here.
        onEvent(R.id.msg_update_info);
    }

    @Override
    public void onEvent(int event) {

        // Before setup the detail and the bound views are unset, so the method returns.
        if (videoDetail == null)
            return;

        setTvVideoTitle(videoDetail.getTitle());
        viewPraiseOrTrample.setNewsItem(videoDetail);
        viewPraiseOrTrample.setOriginCode(10);

        // An empty or null view count hides the counter rather than showing blank text.
        if (TextUtils.isEmpty(videoDetail.getViewCount())) {
            tvEyesNum.setVisibility(GONE);
        } else {
            tvEyesNum.setVisibility(VISIBLE);
            tvEyesNum.setText(videoDetail.getViewCount());
        }

        // Only the resume event makes the subscribe view refresh its button.
        if (event == R.id.msg_activity_resume) {
            mSubscribeView.onEvent(R.id.msg_news_subscribe_view_refresh_button);
        }
    }

    @Override
    public void onMessage(Message msg) {

        if (msg.what == R.id.msg_news_delete_dislike_item) {

            // 踩后细节处理
            if (viewPraiseOrTrample != null) {
                viewPraiseOrTrample.onMessage(msg);
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();

        if (mSubscribeView != null) {
            mSubscribeView.onHide();
        }
    }

    public void setTvVideoTitle(String tvVideoTitle) {
        this.tvVideoTitle.setText(tvVideoTitle);
    }

}
