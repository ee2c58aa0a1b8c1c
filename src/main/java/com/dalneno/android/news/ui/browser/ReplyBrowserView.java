/*
 * Shows the paged reply list of one comment in a RecyclerView, with load-more on and
 * pull-to-refresh off. bindReplies must be called first: it inflates the layout, obtains the
 * comment's reply list task mark, registers that mark with the shared reply cache, and builds the
 * adapter and loader that initBrowser hands to a RefreshLoadController, which then starts loading.
 * Messages reaching onMessage trigger a new autoLoad, a load-more or a state update.
 * ReplyLoadCallback turns each load outcome into an empty, content or load-failed message.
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
import com.dalneno.android.browser.view.listener.OnLoadMoreListener;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.task.mark.GetReplyListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.browser.CommentBrowserOnScrollListener;
import com.dalneno.android.news.ui.view.browser.CommentLoadView;
import com.dalneno.android.news.ui.view.browser.LoadMoreFooter;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshView;
import com.dalneno.android.news.ui.view.browser.RefreshLoadController;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.CommonInfoView;
import com.dalneno.base.android.ui.viewutil.ViewGroupUtils;

public class ReplyBrowserView extends CommonInfoView<NewsApplication> {
    private RefreshLoadController browserHelper;
    private ReplyAdapter replyAdapter;
    private ReplyListTask replyLoader;
    private RecyclerView recyclerView;
    private FooterStateView loadView;

    public int itemType = -1;

    public ReplyBrowserView(Context context) {
        super(context);
    }

    public ReplyBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplyBrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * The adapter and the loader get the same task mark and reply cache, so the rows shown and the
     * pages loaded belong to the same list.
     */
    public void bindReplies(CommentItem commentItem,int commentPosition,int itemType) {
        this.itemType = itemType;
        View view = View.inflate(getContext(),R.layout.view_comment_browser,null);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ItemCache replyCache = app.getCommentModule().getReplyCache();
        GetReplyListTaskMark taskMark = app.getCommentModule().getTaskMarkPool().obtainReplyListMark(commentItem.getCommentId());
        // Registered before the adapter and loader are built on this cache and mark.
        replyCache.registerTaskMark(taskMark);
        replyAdapter = new ReplyAdapter(app, replyCache, taskMark, commentPosition,this.itemType);
        replyLoader = new ReplyListTask(app, replyCache, taskMark, commentItem);
        // Must come after the adapter and loader are created, because the builder takes both; true
        // enables load-more and false disables swipe refresh.
        initBrowser(true, false);
    }

    /**
     * Usable only after bindReplies, since browserHelper is null before then. The view is detached
     * first because Android will not add a view that already has a parent.
     */
    public void addHeaderView(View view) {
        ViewGroupUtils.removeFromParent(view);
        browserHelper.getLoadViewAdapter().addHeader(view);
        browserHelper.getLoadViewAdapter().notifyDataSetChanged();
    }

    private void initBrowser(boolean hasLoadMore, boolean hasSwipRefresh) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        loadView = new CommentLoadView(getContext());
        recyclerView.addItemDecoration(new DividerItemDecoration(app, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With load-more on, the list grows as pages arrive, so fixed size is off; from
        // bindReplies this is always false.
        recyclerView.setHasFixedSize(!hasLoadMore);
        // The list does not take part in nested scrolling with its parents.
        recyclerView.setNestedScrollingEnabled(false);

        RefreshLoadController.Builder builder = new RefreshLoadController.Builder();

        builder.setAdapter(replyAdapter);
        builder.setLoadStateController(replyLoader);
        builder.setRecyclerView(recyclerView);
        builder.setContainer((ViewGroup) findViewById(R.id.browser_container));
        builder.setLoadingView(loadView);
        builder.setDisableRefreshTip(true);

        builder.setScrollListener(new CommentBrowserOnScrollListener(
                new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // The listener is created before build() assigns browserHelper, so this
                        // check covers a load-more request that arrives in between.
                        if (browserHelper != null) {
                            browserHelper.loadMore();
                        }
                    }
                }
        ));

        if (hasLoadMore) {
            builder.setLoadMoreView(new LoadMoreFooter());
        }

        PtrNewsFrameLayout ptrFrameLayout = (PtrNewsFrameLayout) findViewById(R.id.ptr_classic_layout);
        if (ptrFrameLayout != null) {
            // The refresh view is still attached but the frame is disabled, since bindReplies
            // passes false for hasSwipRefresh.
            ptrFrameLayout.setEnabled(hasSwipRefresh);
            builder.setRefreshView(new PtrRefreshView(ptrFrameLayout));
        }
        // An empty adapter resets its task mark before the controller is built and autoLoad runs.
        if (replyAdapter.getItemCount() == 0) {
            replyAdapter.getTaskMark().reinitTaskMark();
        }
        browserHelper = builder.build();
        browserHelper.autoLoad();
        browserHelper.setLoadListener(new ReplyLoadCallback());
    }

    @Override
    public void onEvent(int event) {
        // Ignored until initBrowser has built the controller and it has a load view adapter.
        if (browserHelper != null && browserHelper.getLoadViewAdapter() != null) {
            browserHelper.updateLoadState();
        }
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        // A new comment or reply calls autoLoad again, load-more requests are forwarded, and
        // msg_comment_delete_success, which CommentItemView dispatches after a delete, refreshes
        // the load state.
        if(message.what == R.id.msg_comment_comment_success||message.what==R.id.msg_comment_reply_success){
            browserHelper.autoLoad();
        } else if (message.what == R.id.msg_comment_load_more) {
            browserHelper.loadMore();
        } else if (message.what == R.id.msg_comment_delete_success) {
            browserHelper.updateLoadState();
        }
    }

    public RecyclerView.Adapter getDataAdapter() {
        return replyAdapter;
    }

    class ReplyLoadCallback implements ProgressLoadCallback {
        /**
         * The last progress value reported; onError decides from it.
         */
        private int status;

        @Override
        public void onProgress(int status) {
            this.status = status;
        }

        @Override
        public void onLoaded() {
            // The item count is read once loading finishes, so 0 means the comment has no replies
            // to show.
            if (replyAdapter.getItemCount() == 0) {
                Message message = Message.obtain();
                message.what = R.id.msg_comment_empty;
                dispatchMessage(message);
            } else {
                Message message = Message.obtain();
                message.what = R.id.msg_comment_show_content;
                dispatchMessage(message);
            }
        }

        @Override
        public void onError(Exception e) {
            // An error becomes a load-failed message only when the last reported status was 4;
            // other errors are dropped.
            if (status == 4) {
                Message message = Message.obtain();
                message.what = R.id.msg_comment_load_failed;
                dispatchMessage(message);
            }
        }
    }
}
