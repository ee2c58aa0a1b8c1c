/*
 * Lists reply notices for the logged-in user in a RecyclerView with pull-to-refresh turned off and
 * a custom empty layout. setupList builds a BrowserListController from a reply notice task, a
 * reply adapter and an item remover. All three share one task mark, obtained for the current user,
 * and the comment module's reply notice cache. Data loads each time onEnter runs, not when the
 * view is created.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dalneno.android.comment.cache.ReplyNoticeCache;
import com.dalneno.android.comment.task.mark.GetReplyNoticeListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.task.NewsItemRemover;
import com.dalneno.android.news.ui.task.ReplyNoticeListTask;
import com.dalneno.android.news.ui.adapter.ReplyNoticeAdapter;
import com.dalneno.android.news.ui.listener.AutoPlayInRecyclerView;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.LoadMoreFooter;
import com.dalneno.android.news.ui.view.browser.CustomLoadingView;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.ui.fragments.BaseFragment;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

public class ReplyMessageFragment extends BaseFragment<NewsApplication> {

    private RecyclerView recyclerView;
    private BrowserListController browserPresenter;
    private CustomLoadingView emptyView;
    private RecyclerView.Adapter adapter;
    private GetReplyNoticeListTaskMark taskMark;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.view_news_browser, null);
        ButterKnife.bind(this, view);

        setupList(view);

        return view;
    }

    private void setupList(View view) {
        PtrNewsFrameLayout pullRefresh = (PtrNewsFrameLayout) view.findViewById(R.id.ptr_classic_layout);
        // The news list layout is reused here; turning off its pull-refresh container leaves
        // loading to the controller and the footer.
        if (pullRefresh != null) {
            pullRefresh.setEnabled(false);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new AutoPlayInRecyclerView());

        View emptyLayout = View.inflate(context, R.layout.view_message_empty, null);
        // Wraps the empty-message layout as the status view given to the controller, in place of
        // the LoadingStateHelper that the news list uses.
        emptyView = new CustomLoadingView(context, emptyLayout);

        // Must run before createDataAdapter and createReplyAdapter, because both read the taskMark
        // field instead of taking the mark as an argument.
        taskMark = createTaskMark();
        ReplyNoticeCache cache = application.getCommentModule().getReplyNoticeCache();
        ReplyNoticeListTask replyTask = createDataAdapter((ItemCache) cache);
        adapter = createReplyAdapter(cache);
        BrowserListController.ListControllerBuilder builder = new BrowserListController.ListControllerBuilder();
        builder.setContainer((ViewGroup) view);
        builder.setRecyclerView(recyclerView);
        builder.setStatusView(emptyView);
        builder.setLoadMoreView(new LoadMoreFooter() {
            @Override public void resetState() {
                super.resetState();
            }
        });
        // Item removal reuses the news item remover with this list's cache and mark.
        builder.setDataSource(new NewsItemRemover(application, cache, taskMark));
        builder.setLoadController(replyTask);
        builder.setContentAdapter(adapter);

        browserPresenter = builder.build();
    }

    @Override public void onEnter() {
        super.onEnter();
        // Loading happens only here, so the list stays empty until the fragment is entered.
        browserPresenter.loadData();
    }

    protected GetReplyNoticeListTaskMark createTaskMark() {
        // Uses the auth user at the moment the view is created; the mark is not obtained again if
        // the user changes later.
        return application.getCommentModule().getTaskMarkPool().obtainReplyNoticeListMark(application.getAuthUser());
    }

    protected ReplyNoticeListTask createDataAdapter(ItemCache cache) {
        return new ReplyNoticeListTask(application, cache, taskMark);
    }

    protected RecyclerView.Adapter createReplyAdapter(ReplyNoticeCache cache) {
        return new ReplyNoticeAdapter(context, cache, taskMark);
    }
}
