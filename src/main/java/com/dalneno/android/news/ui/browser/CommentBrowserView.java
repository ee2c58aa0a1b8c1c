/*
 * Container view for a comment feed. It builds a RecyclerView list, a CommentAdapter and a
 * CommentListTask presenter, and hands them to a BrowserListController that does the loading.
 * showComments picks one of three setups by preview type. Each setup inflates a layout and takes
 * the comment cache and a task mark from the comment module by markId. It then creates an adapter
 * and a presenter that share that cache and mark, and calls initBrowser. After that, app messages
 * trigger reloads, load-more calls and status updates, and the inner callback turns load results
 * into empty or failure messages.
 */
package com.dalneno.android.news.ui.browser;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalneno.android.browser.loader.ProgressLoadCallback;
import com.dalneno.android.browser.view.FooterStateView;
import com.dalneno.android.comment.cache.CommentCache;
import com.dalneno.android.comment.task.mark.GetCommentListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.CommentLoadView;
import com.dalneno.android.news.ui.view.browser.LoadMoreFooter;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshView;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 评论信息流浏览页父控件，内部处理下拉刷新和加载更多等操作
 */
public class CommentBrowserView extends CommonInfoView<NewsApplication> {
    // Member Variables
    private RecyclerView recyclerView;
    private CommentAdapter adapter;
    /**
     * Null until one of the setup methods has run; onEvent and onMessage use this to ignore calls
     * that come earlier.
     */
    private BrowserListController controller;
    private FooterStateView loadView;
    private CommentListTask presenter;
    // 列表子控件的展示样式
    public int viewStyle = -1;

    public CommentBrowserView(Context context) {
        super(context);
    }

    public CommentBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentBrowserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 按照指定的模式展示评论信息流
     *
     * @param markId 对应taskMark的唯一标记
     * @param previewType 页面预览模式
     * @param styleType 可选的视图展示样式
     */
    public void showComments(long markId, int previewType, int styleType) {
        // Must be set before the setup runs, because the adapter reads it in its constructor.
        viewStyle = styleType;
        switch (previewType) {
            // Type 0 builds a list with no nested scrolling, no load-more footer and no pull
            // refresh, using the region list mark. Type 2 scrolls but has no pull refresh. Every
            // other type uses the news layout with both scrolling and refresh.
            case 0:
                setupPlainList(markId, previewType);
                break;
            case 2:
                setupCommentList(markId, previewType);
                break;
            default:
                setupNewsList(markId, previewType);
                break;
        }
    }

    /**
     * 可滚动、不可下拉刷新的评论列表
     */
    private void setupCommentList(long markId, int previewType) {
        addView(View.inflate(getContext(), R.layout.view_comment_browser, null),
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        // 从本地缓存获取相应的数据任务和数据内容
        ItemCache commentCache = app.getCommentModule().getCommentCache();
        GetCommentListTaskMark taskMark = app.getCommentModule().getTaskMarkPool().obtainCommentListMark(markId);
        // Only this setup calls resetTaskData on the mark before the adapter and presenter are
        // built on it.
        commentCache.resetTaskData(taskMark);
        adapter = new CommentAdapter(app, commentCache, taskMark, previewType, viewStyle);
        presenter = new CommentListTask(app, commentCache, taskMark, previewType);
        initBrowser(true, false);
    }

    private void setupPlainList(long markId, int previewType) {
        addView(View.inflate(getContext(), R.layout.view_comment_browser, null),
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        // 从本地缓存获取相应的数据任务和数据内容
        CommentCache commentCache = app.getCommentModule().getCommentCache();
        // The region mark is taken for the same markId, so this list reads a different mark from
        // the other two setups.
        ATaskMark taskMark = app.getCommentModule().getTaskMarkPool().obtainCommentRegionListMark(markId);
        adapter = new CommentAdapter(app, commentCache, taskMark, previewType, viewStyle);
        presenter = new CommentListTask(app, commentCache, taskMark, previewType);
        initBrowser(false, false);
    }

    private void setupNewsList(long markId, int previewType) {
        addView(View.inflate(getContext(), R.layout.view_news_browser, null),
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        CommentCache commentCache = app.getCommentModule().getCommentCache();
        GetCommentListTaskMark taskMark = app.getCommentModule().getTaskMarkPool().obtainCommentListMark(markId);
        adapter = new CommentAdapter(app, commentCache, taskMark, previewType, viewStyle);
        presenter = new CommentListTask(app, commentCache, taskMark, previewType);
        initBrowser(true, true);
    }

    /**
     * 构建评论列表控制器
     */
    private void initBrowser(boolean scrollEnable, boolean refreshEnable) {
        // The recycler and container ids are looked up in the layout just added, so a setup method
        // must add its layout before calling this.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        loadView = new CommentLoadView(getContext());
        recyclerView.addItemDecoration(new DividerItemDecoration(app, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off for the non-scrolling list so that an enclosing scroller
        // handles the gestures.
        recyclerView.setNestedScrollingEnabled(scrollEnable);
        BrowserListController.ListControllerBuilder builder = new BrowserListController.ListControllerBuilder();
        builder.setContentAdapter(adapter);
        builder.setLoadController(presenter);
        builder.setRecyclerView(recyclerView);
        builder.setContainer((ViewGroup) findViewById(R.id.browser_container));
        builder.setStatusView(loadView);
        builder.setDisableRefreshTip(true);
        // The load-more footer is attached only to scrollable lists.
        if (scrollEnable) {
            builder.setLoadMoreView(new LoadMoreFooter());
        }
        PtrNewsFrameLayout newsLayout = (PtrNewsFrameLayout) findViewById(R.id.ptr_classic_layout);
        // findViewById returns null when the inflated layout has no pull-refresh frame; in that
        // case no pull-refresh view is set at all.
        if (newsLayout != null) {
            newsLayout.setEnabled(refreshEnable);
            builder.setPullRefreshView(new PtrRefreshView(newsLayout));
        }
        // Runs before the controller is built and before its first loadData.
        presenter.removeFromCache();
        controller = builder.build();
        controller.loadData();
        controller.setStatusListener(new CommentBrowserView.CommentBrowserCallback());
        controller.setTipTexts(R.string.ptr_comment_refresh_complete, R.string.ptr_comment_refresh_empty);
    }

    @Override
    public void onEvent(int event) {
        // Ignores events until initBrowser has built the controller with its adapter.
        if (controller == null || controller.getAdapter() == null) {
            return;
        }
        controller.updateStatus();
    }

    @Override
    public void onMessage(Message msg) {
        // Returning before super.onMessage means the base class sees no messages until setup has
        // run.
        if (controller == null) {
            return;
        }
        super.onMessage(msg);
        // The same message id is raised by CommentDetailView when a delete succeeds; here that
        // case only refreshes status and does not reload.
        if (msg.what == R.id.msg_comment_comment_success || msg.what == R.id.msg_comment_reply_success) {
            // 评论提交之后，重新刷新数据
            controller.loadData();
        } else if (msg.what == R.id.msg_comment_load_more) {
            // 执行加载更多数据
            if (adapter.getItemCount() != 0) {
                // Load more runs only when the list already has rows; in preview mode 0 the count
                // is capped at 5 but is still non-zero.
                controller.loadMore();
            }
        } else if (msg.what == R.id.msg_comment_delete_success) {
            controller.updateStatus();
        }
    }

    class CommentBrowserCallback implements ProgressLoadCallback{
        /**
         * The last value passed to onProgress; it starts at 0, so an error reported before any
         * progress posts nothing.
         */
        private int loadState;

        @Override
        public void onProgress(int page) {
            loadState = page;
        }

        @Override
        public void onLoaded() {
            // An empty result raises the empty message, and the adapter is still refreshed
            // afterwards.
            if (adapter.getItemCount() == 0) {
                Message msg = Message.obtain();
                msg.what = R.id.msg_comment_empty;
                dispatchMessage(msg);
            }
            if (controller != null && controller.getAdapter() != null) {
                controller.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Exception exp) {
            // The load-failed message is sent only when the last progress value was 4; errors at
            // any other value are dropped.
            if (loadState == 4) {
                Message msg = Message.obtain();
                msg.what = R.id.msg_comment_load_failed;
                dispatchMessage(msg);
            }
        }
    }

}
