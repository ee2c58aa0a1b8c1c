/*
 * Shows the comment list for one item in a recycler view driven by a BrowserListController.
 * setupCommentList must be called first: it inflates the browser layout, wires a comment adapter
 * and a load task over the same cache and task mark, builds the controller and starts the first
 * load. Events and messages only act once that controller exists, refreshing the status, reloading
 * or loading more.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalneno.android.browser.view.FooterStateView;
import com.dalneno.android.comment.cache.CommentCache;
import com.dalneno.android.comment.task.mark.GetCommentListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.browser.CommentAdapter;
import com.dalneno.android.news.ui.browser.CommentListTask;
import com.dalneno.android.news.ui.view.browser.CommentLoadView;
import com.dalneno.android.news.ui.view.browser.LoadMoreFooter;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class VideoDetailCommentLayout extends CommonInfoView<NewsApplication> {
    private CommentAdapter commentAdapter;
    private CommentListTask listAdapter;
    private RecyclerView recyclerView;
    private FooterStateView loadView;
    private BrowserListController browser;
    /**
     * Stays -1 until setupCommentList stores the caller's source, which is also passed to the
     * comment adapter.
     */
    public int commentSource = -1;

    public VideoDetailCommentLayout(Context context) {
        super(context);
    }

    public VideoDetailCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupCommentList(long itemId, int itemType, int commentSource) {
        this.commentSource = commentSource;
        View rootView = View.inflate(getContext(), R.layout.view_video_comment_browser, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The inflated root is added to fill this layout in both directions.
        addView(rootView, params);
        //获取缓存和taskmark
        CommentCache cache = application.getCommentModule().getCommentCache();
        // The mark comes from a pool keyed by itemId, and the display adapter and the load task
        // are both given it along with the same cache.
        GetCommentListTaskMark mark = application.getCommentModule().getTaskMarkPool().obtainCommentListMark(itemId);
        commentAdapter = new CommentAdapter(application, cache, mark, itemType, this.commentSource);
        listAdapter = new CommentListTask(application, cache, mark, itemType);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        loadView = new CommentLoadView(getContext());

        recyclerView.addItemDecoration(new DividerItemDecoration(
                application, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);

        BrowserListController.ListControllerBuilder builder = new BrowserListController.ListControllerBuilder();
        builder.setContentAdapter(commentAdapter);
        builder.setLoadController(listAdapter);
        builder.setRecyclerView(recyclerView);
        builder.setContainer((ViewGroup) findViewById(R.id.browser_container));
        builder.setStatusView(loadView);
        builder.setLoadMoreView(new LoadMoreFooter());
        // The shared mark is reinitialised before the controller is built and the first loadData
        // call runs.
        commentAdapter.getTaskMark().reinitTaskMark();
        browser=builder.build();
        browser.loadData();
    }

    @Override
    public void onEvent(int what) {
        // Any event only refreshes the status view, and only after setup has built the controller.
        if (browser != null && browser.getAdapter() != null) {
            browser.updateStatus();
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Before setupCommentList the controller is null, so every message is dropped.
        if (browser == null || browser.getAdapter() == null) {
            return;
        }
        switch (msg.what) {
            // A new reply or comment reloads through loadData, a deletion only refreshes the
            // status, and load-more asks the controller for the next page.
            case R.id.msg_comment_reply_success:
            case R.id.msg_comment_comment_success:
                browser.loadData();
                break;
            case R.id.msg_comment_delete_success:
                browser.updateStatus();
                break;
            case R.id.msg_comment_load_more:
                browser.loadMore();
                break;
        }
    }

}
