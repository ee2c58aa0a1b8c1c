/*
 * Screen that lists news-source categories in a RecyclerView, loaded by a BrowserListController
 * built from the source-category cache, its task mark, a loader, an adapter and an empty-state
 * view. On opening it snapshots the IDs of the followed sources. On finish it compares that
 * snapshot with the current list and sends msg_news_detail_change_news_source if they differ.
 * Subscription-update and source-change messages reload the list.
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

import com.dalneno.android.contentsdk.cache.SourceCategoryCache;
import com.dalneno.android.contentsdk.task.mark.SourceCateListTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.NewSourceCategoryAdapter;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.task.SourceCategoryLoader;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.CustomLoadingView;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻源分类
 */
public class NewsSourceCategoryActivity extends SwipeBackLayoutBase {

  @Bind(R.id.toolbar_title)
  Button toolbarTitle;

  private BrowserListController pageManager;
  private NewSourceCategoryAdapter adapter;
  private SourceCategoryCache sourceCategoryCache;
  private SourceCateListTaskMark sourceCateMark;
  private SourceCategoryLoader sourceCategoryLoader;

  /**
   * Snapshot of followed-source IDs taken in initSourceList and compared with the current list in
   * finish.
   */
  private List<Long> sourceIds;

  private RecyclerView recyclerView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_source_category);
    ButterKnife.bind(this);
    initViews();
  }

  private void initViews() {
    toolbarTitle.setText(R.string.following_explore);
    initSourceList();
    setupPageManager();
  }

  /**
   * 初始化资源
   */
  private void initSourceList() {
    // Copied into a new list, so later changes to the list object the cache returned do not alter
    // the snapshot.
    List<Long> ids = app.getContentModule().getNewsSourceCache().getIdList(app.getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(app.getAppName()));
    sourceIds = new ArrayList<>();
    sourceIds.addAll(ids);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    // 12 dp is converted to pixels for the current screen density before being added to the
    // divider spacing.
    itemDecoration.setExtraSpace(ScreenUtils.dp2px(app, 12.0F));//增加的间距
    recyclerView.addItemDecoration(itemDecoration);
    recyclerView.setHasFixedSize(true);
    MyWrapLinearLayoutManager linearLayoutManager = new MyWrapLinearLayoutManager(this, 1, false);
    //设置布局管理器
    recyclerView.setLayoutManager(linearLayoutManager);
    //设置Item增加、移除动画
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    SourceCategoryCache categoryCache = app.getContentModule().getSourceCategoryCache();
    SourceCateListTaskMark cateMark = app.getContentModule().getNewsTaskMarkPool().obtainSourceCateListTaskMark();
    sourceCategoryLoader = new SourceCategoryLoader(app, categoryCache, cateMark);
  }

  /**
   * 初始化分页
   */
  private void setupPageManager() {
    // The controller's loader and the adapter are both given this same cache and mark.
    sourceCategoryCache = app.getContentModule().getSourceCategoryCache();
    sourceCateMark = app.getContentModule().getNewsTaskMarkPool().obtainSourceCateListTaskMark();
    SourceCategoryLoader loader = new SourceCategoryLoader(app, sourceCategoryCache, sourceCateMark);
    adapter = new NewSourceCategoryAdapter(app, sourceCategoryCache, sourceCateMark);
    FrameLayout container = (FrameLayout) findViewById(R.id.frame_layout);
    CustomLoadingView statusView = new CustomLoadingView(app, R.layout.view_empty);
    // The builder collects the container, list, status view, loader and adapter; build runs before
    // loadData, so data is requested only once the controller exists.
    BrowserListController.ListControllerBuilder builder = new BrowserListController.ListControllerBuilder();
    builder.setContainer(container);
    builder.setRecyclerView(recyclerView);
    builder.setStatusView(statusView);
    builder.setLoadController(loader);
    builder.setContentAdapter(adapter);
    //创建
    pageManager = builder.build();
    //加载内容
    pageManager.loadData();
  }

  @OnClick(R.id.back)
  void closeActivity() {
    finish();
  }

  @Override
  public void finish() {
    // super.finish runs first. The comparison then repeats the cache lookup from initSourceList,
    // so following one more source, for example, makes the lists differ and sends the change
    // message.
    super.finish();
    List<Long> ids = app.getContentModule().getNewsSourceCache().getIdList(app.getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(app.getAppName()));
    boolean result = app.getNewsController().areListsEqual(sourceIds, ids);
    if (!result) {
      Message msg = Message.obtain();
      msg.what = R.id.msg_news_detail_change_news_source;
      app.sendMessage(msg);
    }
  }

  @Override
  public void dispatchMessage(Message msg) {
    super.dispatchMessage(msg);
    // Both message kinds reload the category list through the controller built in
    // setupPageManager.
    switch (msg.what) {
      case R.id.msg_news_subscribe_source_update:
      case R.id.msg_news_detail_change_news_source:
        pageManager.loadData();
      default:
        break;
    }
  }
}
