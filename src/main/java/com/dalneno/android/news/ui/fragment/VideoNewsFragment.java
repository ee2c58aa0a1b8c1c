/*
 * Shows the news list of one video channel. The base NewsFragment calls the overridden factory
 * methods to get a paged task mark from the pool (keyed by channel id and tab type), a
 * VideoNewsListAdapter over the item cache, an OtherNewsLoader, a vertical divider, and a loading
 * view. Resetting that loading view also stops video playback, and a text-or-image message
 * refreshes the presenter.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalneno.android.browser.loader.PageLoader;
import com.dalneno.android.browser.view.LoadingView;
import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.BaseNewsAdapter;
import com.dalneno.android.news.ui.adapter.VideoNewsListAdapter;
import com.dalneno.android.news.ui.task.OtherNewsLoader;
import com.dalneno.android.news.ui.view.browser.ProgressLoadMoreView;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;

/**
 * 视频新闻列表
 */

public class VideoNewsFragment extends NewsFragment {
    private static final String TAG = "VideoNewsFragment";

    @Override
    protected ATaskMark createTaskMark() {
        // Goes through the protected createPageTaskMark so a subclass can supply a different paged
        // mark.
        return createPageTaskMark();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // browserPresenter may still be null when the message arrives, hence the check before
        // updating its status.
        if (msg != null && msg.what == R.id.msg_news_text_or_image && browserPresenter != null) {
            browserPresenter.updateStatus();
        }
    }

    @NonNull
    @Override
    protected LoadingView createEmptyListener() {
        // Anonymous subclass so that each reset of the loading state also stops any video that is
        // playing in the list.
        return new ProgressLoadMoreView(){
            @Override
            public void resetState() {
                super.resetState();
                stopPlayback();
            }
        };
    }    

    @NonNull
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
    }

    @Override
    protected BaseNewsAdapter createNewsAdapter(ATaskMark taskMark, NewsItemCache cache) {
        return new VideoNewsListAdapter(context, cache, taskMark);
    }

    protected APageTaskMark createPageTaskMark() {
        // The pool returns the mark for this channel id and tab type pair, so the list and its
        // loader work against the same cache entry.
        return app.getContentModule().getNewsTaskMarkPool().obtainOtherNewsTaskMark(getChannelId(), getTabType());
    }

    @Override
    protected PageLoader createAdAdapter(ATaskMark taskMark, ItemCache factory) {
        return new OtherNewsLoader(app, factory, taskMark, 106L,
                getTabType());
    }
}
