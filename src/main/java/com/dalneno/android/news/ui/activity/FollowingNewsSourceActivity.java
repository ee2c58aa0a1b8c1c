/*
 * Lists the news sources the user follows and, when the screen closes, writes each source's check
 * mark back into the news source cache. initSourceList snapshots the ids stored under the
 * followed-by-auth task mark. It then builds a list controller that joins the RecyclerView, a
 * loading/empty view, the loader task and the adapter, and asks it to load. Source-change messages
 * make the list load again. finish walks the snapshot, dropping unchecked sources and re-adding
 * checked ones under the same mark, then broadcasts a source-change message.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.android.contentsdk.task.mark.FetchFollowedSourceByAuthTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.FollowingNewsSourceAdapter;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.task.FollowedSourceByAuthTask;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.CustomLoadingView;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 已关注新闻源列表，退出时按勾选状态同步关注列表
 */

public class FollowingNewsSourceActivity extends SwipeBackLayoutBase{

	@Bind(R.id.toolbar_title)
	Button toolbarTitle;
	

	private FollowedSourceByAuthTask sourceLoader;

	private FollowingNewsSourceAdapter adapter;
	private BrowserListController statusLayout;
	private RecyclerView recyclerView;

	/**
	 * The ids followed when the screen opened. finish loops over this list, not over whatever the
	 * cache holds by then.
	 */
	private List<Long> followedIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_source_recommend);

		// Views must be bound before initViews() runs, because it writes to toolbarTitle at
		// once.
		ButterKnife.bind(this);

		initViews();
	}

	private void initViews() {
		toolbarTitle.setText(R.string.following_news_subscribe_title);
		initSourceList();
	}

	private void initSourceList() {
		List<Long> tempList = app.getContentModule().getNewsSourceCache()
				.getIdList(app.getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(app.getAppName()));

		// The cache's list is copied so the snapshot keeps the ids as they were at open.
		followedIds = new ArrayList<>();
		followedIds.addAll(tempList);

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.addItemDecoration(new DividerItemDecoration(this,
				LinearLayoutManager.VERTICAL));
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL,
				false));
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		NewsSourceCache newsSourceCache = app.getContentModule().getNewsSourceCache();
		// The loader and the adapter get the same cache and mark, so both work on the entries kept
		// under one key.
		FetchFollowedSourceByAuthTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(app.getAppName());
		sourceLoader = new FollowedSourceByAuthTask(app, newsSourceCache, taskMark);
		adapter = new FollowingNewsSourceAdapter(this, newsSourceCache, taskMark);

		FrameLayout container = (FrameLayout) findViewById(R.id.frame_layout);
		CustomLoadingView loadingView = new CustomLoadingView(this, R.layout.view_empty);

		BrowserListController.ListControllerBuilder builder = new BrowserListController.ListControllerBuilder();
		builder.setContainer(container);
		builder.setRecyclerView(recyclerView);
		builder.setStatusView(loadingView);
		builder.setLoadController(sourceLoader);
		builder.setContentAdapter(adapter);

		// The controller owns the switching between the status view and the list, and drives
		// sourceLoader to fill the adapter.
		statusLayout = builder.build();
		statusLayout.loadData();
	}

	@Override
	public void dispatchMessage(Message message) {
		super.dispatchMessage(message);
		// Either message reloads the list. statusLayout is null until initSourceList has run,
		// hence the check.
		if (message.what == R.id.msg_news_subscribe_source_update ||
				message.what == R.id.msg_news_detail_change_news_source) {
			if (statusLayout != null) {
				statusLayout.loadData();
			}
		}

	}

	@OnClick(R.id.back)
	void closeActivity() {
		finish();
	}

	@Override
	public void finish() {
		// Syncing runs after super.finish, on every way out, including the back button through
		// closeActivity. An id whose source is no longer in the cache is skipped. Example: with
		// followedIds [3, 7], if source 3 is unchecked and 7 is checked, 3 is removed from the
		// mark and 7 is added again.
		super.finish();
		// 取消勾选的移出关注列表，勾选的写回关注列表
		for (Long id : followedIds) {
			NewsSource source =
					app.getContentModule().getNewsSourceCache().getSource(id);
			if (null != source) {
				if (!source.isChecked()) {
					app.getContentModule().getNewsSourceCache()
							.removeSourceByMark(app.getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(app.getAppName()), id);
				} else {
					app.getContentModule().getNewsSourceCache()
							.addItem(app.getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(app.getAppName()), source);
				}
			}
		}

		// This is the same message that dispatchMessage treats as a reload trigger.
		app.sendMessage(R.id.msg_news_detail_change_news_source);
	}
}
