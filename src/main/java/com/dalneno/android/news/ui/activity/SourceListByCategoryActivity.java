/*
 * Lists the news sources of one category, and on closing reports whether the set of followed
 * sources changed while the screen was open. initSourceList snapshots the followed-source ids,
 * builds a BrowserListController over a category task mark, and loads at once. dispatchMessage
 * reloads the list when a follow-related message arrives. finish compares the snapshot with the
 * current followed ids.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.android.contentsdk.task.mark.NewsSourceListByCateTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.SourceListByCategoryAdapter;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.task.NewsSourceByCateTask;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.CustomLoadingView;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 源分类列表
 */
public class SourceListByCategoryActivity extends SwipeBackLayoutBase {

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    private RecyclerView recyclerView;
    private BrowserListController listController;
    private SourceListByCategoryAdapter adapter;
    private NewsSourceByCateTask presenter;
    private long categoryId;

    /**
     * Copy of the followed-source ids taken in initSourceList. It is never updated afterwards, so
     * finish compares against the state at opening time.
     */
    private List<Long> originalSourceIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_recommend);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        toolbarTitle.setText(getIntent().getStringExtra("cateName"));
        initSourceList();
    }

    private void initSourceList() {
        // Without a cateId extra the id is -1, and that value is still used for the task mark and
        // the presenter.
        categoryId = getIntent().getLongExtra("cateId", -1);
        List<Long> sourceIds = app.getContentModule().getNewsSourceCache()
                .getIdList(app.getContentModule().getNewsTaskMarkPool()
                        .obtainFetchFollowedSourceByAuthTaskMark(app.getAppName()));
        originalSourceIds = new ArrayList<>();
        originalSourceIds.addAll(sourceIds);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(this, 1, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        NewsSourceCache sourceCache = app.getContentModule().getNewsSourceCache();
        NewsSourceListByCateTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool()
                .obtainNewsSourceListByCateTaskMark(categoryId);
        presenter = new NewsSourceByCateTask(app,
                sourceCache, categoryId, taskMark);
        adapter = new SourceListByCategoryAdapter(this, sourceCache, taskMark);

        FrameLayout container = (FrameLayout) findViewById(R.id.frame_layout);
        CustomLoadingView statusView = new CustomLoadingView(this, R.layout.view_empty);

        BrowserListController.ListControllerBuilder builder = new BrowserListController.ListControllerBuilder();
        builder.setContainer(container);
        builder.setRecyclerView(recyclerView);
        builder.setStatusView(statusView);
        builder.setLoadController(presenter);
        builder.setContentAdapter(adapter);
        listController = builder.build();
        // Loading starts once, during creation; later reloads come only from dispatchMessage.
        listController.loadData();
    }

    /**
     * Either message id reloads the whole list. The reload is skipped while listController is
     * still null.
     */
    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (msg.what == R.id.msg_news_subscribe_source_update
                || msg.what == R.id.msg_news_detail_change_news_source) {
            if (listController != null)
                listController.loadData();
        }
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * After super.finish, re-reads the followed ids under the same task mark. If areListsEqual
     * reports a difference, it sends msg_news_detail_change_news_source. For example, opening with
     * ids 3 and 7 and then following 9 on this screen sends the message. This runs on every finish
     * call, including the one from closeActivity.
     */
    @Override
    public void finish() {
        super.finish();
        List<Long> sourceIds = app.getContentModule().getNewsSourceCache()
                .getIdList(app.getContentModule().getNewsTaskMarkPool()
                        .obtainFetchFollowedSourceByAuthTaskMark(app.getAppName()));
        if (!app.getNewsController().areListsEqual(originalSourceIds, sourceIds)) {
            Message msg = Message.obtain();
            msg.what = R.id.msg_news_detail_change_news_source;
            app.sendMessage(msg);
        }
    }

}
