/*
 * Shows one GIF news item: the news id and extra query parameters come from the launching Uri. A
 * cached detail is shown at once, and otherwise a fetch is started whose outcome arrives in
 * receiveResult. Three screen states are switched by visibility: loading, content with player and
 * bottom bar, and a no-network panel whose retry icon reruns loadContent. Lifecycle hooks pause,
 * resume and destroy the player, and detailReady and statusFlag drive the settings item and the
 * favourite-change broadcast.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.detail.GifNewsDetail;
import com.dalneno.android.contentsdk.task.mark.FetchGifNewsDetailTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.NewsItemState;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.android.news.ui.view.CommonDetailBottomBar;
import com.dalneno.android.news.ui.view.gif.GifDetailPlayerView;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.view.RatioLayout;

import java.util.HashMap;

public class GifDetailActivity extends BaseDetailActivity implements
		TaskResultReceiver {

	@Bind(R.id.toolbar)
	Toolbar mToolbar;
	@Bind(R.id.fl_loading_container)
	FrameLayout mLoadingContainer;
	@Bind(R.id.ratiolayout)
    RatioLayout mRatiolayout;
	@Bind(R.id.no_network)
	LinearLayout mNoNetworkContainer;
	@Bind(R.id.no_network_image_click)
	ImageView mNoNetworkImage;
	@Bind(R.id.detail_content)
	View detailContentLayout;
	@Bind(R.id.loading_container)
	View loadingContainer;
	@Bind(R.id.player_controls)
	ViewGroup playerLayout;
	@Bind(R.id.share_and_favourites)
	CommonDetailBottomBar mCommonDetailBottomBar;
	
	private NewsApplication app;
	private FetchGifNewsDetailTaskMark taskMark;
	private GifDetailPlayerView playerView;
	private GifNewsDetail newsDetail;

	private long newsId;

	private BaseNewsItemExtra newsExtra;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gif_detail);
		// The application must be fetched before parseIntent, which reaches the task-mark pool and
		// detail cache through it.
		app = (NewsApplication) AMApplication.getInstance();
		ButterKnife.bind(this);
		// Order matters: parseIntent sets newsId, taskMark and possibly newsDetail, and initPlayer
		// creates playerView, and loadContent's showDetail path uses all of them.
		parseIntent();
		initPlayer();
		loadContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (playerView != null) {
			Message msg = Message.obtain();
			msg.what = R.id.msg_player_action_destroy;
			playerView.onMessage(msg);
		}
		if (mCommonDetailBottomBar != null) {
			mCommonDetailBottomBar.onHide();
		}
		// notify others when the favourite state changed on this page
		if (newsDetail != null && statusFlag != newsDetail.isFavorite()) {
			// statusFlag was captured from isFavorite in showDetail, so a mismatch means the
			// favourite was toggled since then; with no detail shown nothing is sent.
			Message msg = Message.obtain();
			msg.what = R.id.msg_news_share_and_collect_bar_favourite_states_change;
			app.sendMessage(msg);
		}
	}

	@Override
	protected void afterResume() {
		super.afterResume();
		if (playerView != null) {
			playerView.attachEngine();
		}
		// The bottom bar gets the resume event only once a detail is loaded and the bar is
		// visible, which showDetail ensures and showNoNetwork undoes.
		if (newsDetail != null
				&& null != mCommonDetailBottomBar
				&& mCommonDetailBottomBar.getVisibility() == View.VISIBLE) {
			mCommonDetailBottomBar.onEvent(R.id.msg_activity_resume);
		}
	}

	private void loadContent() {
		// A cached detail is shown without a request, but only when the network is up; offline,
		// even a cached detail leads to the no-network panel.
		if (isNetworkAvailable()) {
			if (newsDetail != null) {
				detailReady = true;
				showDetail();
			} else {
				requestDetail();
			}
		} else {
			showNoNetwork();
		}
	}

	private void showNoNetwork() {
		mNoNetworkContainer.setBackgroundResource(R.drawable.black);
		mNoNetworkImage.setImageResource(R.drawable.no_network_white);
		mNoNetworkContainer.setVisibility(View.VISIBLE);
		detailContentLayout.setVisibility(View.GONE);
		loadingContainer.setVisibility(View.GONE);
		mCommonDetailBottomBar.setVisibility(View.GONE);
	}

	private void requestDetail() {
		loadingContainer.setVisibility(View.VISIBLE);
		detailContentLayout.setVisibility(View.GONE);
		mNoNetworkContainer.setVisibility(View.GONE);
		app.getContentModule()
				.getNewsServiceWrapper()
				.fetchGifNewsDetail(this, taskMark, newsId, newsExtra.getExtraParams());
	}

	private void showDetail() {
		// Needs newsDetail, playerView and taskMark set; reached from loadContent with a cached
		// detail and from receiveResult after a successful fetch.
		detailInfo.setNewsItem(newsDetail);
		mNoNetworkContainer.setVisibility(View.GONE);
		detailContentLayout.setVisibility(View.VISIBLE);
		loadingContainer.setVisibility(View.GONE);
		mCommonDetailBottomBar.setVisibility(View.VISIBLE);

		statusFlag = newsDetail.isFavorite();
		// Show type 11 here, in the bottom bar and in createDetailInfo must stay the same.
		playerView.bind(newsDetail, taskMark, 11);
		mCommonDetailBottomBar.setData(taskMark, newsDetail,
				11, createDetailInfo());
	}

	private boolean isNetworkAvailable() {
		return NetworkUtils.isConnected();
	}

	@OnClick(R.id.no_network_image_click)
	void clickNoNetWorkIconToRequestMsg() {
		loadContent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.news_menu_white, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hides the settings item until a detail has loaded; receiveResult calls
		// invalidateOptionsMenu so this reruns whenever detailReady changes.
		if (menu != null && menu.findItem(R.id.action_settings) != null) {
			menu.findItem(R.id.action_settings).setVisible(detailReady);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void afterPause() {
		super.afterPause();
		if (newsDetail != null) {
			logShowEvent(0, 11, newsDetail, newsExtra);
		}		
		if (playerView != null) {
			// Pending load messages are dropped so the player does not start loading after the
			// page is paused.
			playerView.removeMessages(R.id.msg_player_action_auto_load);
			playerView.removeMessages(R.id.msg_player_action_load);
		}
		app.sendEmptyMessage(R.id.msg_player_action_stop);
	}

	private void initPlayer() {
		initToolbar();
		mRatiolayout.setPicRatio(2.0f);
		playerView = new GifDetailPlayerView(this);
		// Added at index 0 so the player is drawn beneath any other children of the
		// player_controls container, filling it in both directions.
		playerLayout.addView(playerView, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));		
	}

	private void initToolbar() {
		setSupportActionBar(mToolbar);
		mToolbar.setOnMenuItemClickListener(menuClickListener);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Business mode uses a separate back icon plus a left padding from a dimension resource;
		// otherwise the default white icon is used and padding is untouched.
		if (isBusinessMode()) {
			mToolbar.setNavigationIcon(R.drawable.icon_back_white_push);
			int pad = (int) getResources().getDimension(R.dimen.detail_push_back_padding_left);
			mToolbar.setPadding(pad, 0, 0, 0);
		}else{
			mToolbar.setNavigationIcon(R.drawable.icon_back_white);
		}
	}
	
	@Override
	protected NewsItemState createDetailInfo() {
		NewsItemState state = new NewsItemState();
		state.setShowType(11);
		state.setSource("gif detail page");
		state.setForceShowType(7);
		state.setPosition(2);
		return state;
	}

	private void parseIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			// The news id is read from the Uri's last path segment by ContentUris.parseId, and its
			// query string becomes the extra parameters sent with the fetch.
			Uri data = intent.getData();
			HashMap<String, String> temp = new HashMap<String, String>();
			StringUtils.parseQuery(data.getQuery(), temp);
			newsExtra = new BaseNewsItemExtra();
			newsExtra.setExtraParams(temp);
			newsId = ContentUris.parseId(data);
			taskMark = app.getContentModule().getNewsTaskMarkPool()
					.obtainFetchGifNewsDetailTaskMark(newsId, app.getAppName());
			// The duration returned for this task mark and id is the key into the detail cache,
			// both here and in receiveResult; a cache hit lets loadContent skip the request.
			lastTime = getMarkedDuration(taskMark, newsId);
			newsDetail = (GifNewsDetail) app
					.getContentModule()
					.getNewsDetailCache()
					.getDetail(lastTime);
			app.getNewsController().onDetailOpened();
			logClickFromExtra(newsExtra, "gif");
		}
	}

	@Override
	public void receiveResult(ATaskMark mark, ActionException e, Object result) {
		// Statuses other than done and error are ignored; on success the detail is read from the
		// cache under lastTime rather than taken from result.
		int status = mark.getTaskStatus();
		switch (status) {
		case ATaskMark.HANDLE_OVER:
			newsDetail = (GifNewsDetail) app.getContentModule()
					.getNewsDetailCache().getDetail(lastTime);
			detailReady = true;
			invalidateOptionsMenu();
			showDetail();
			break;
		case ATaskMark.HANDLE_ERROR:
			detailReady = false;
			invalidateOptionsMenu();
			showNoNetwork();
			break;
		}
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		// Comment success and add messages reach the bottom bar only while it is visible, that is
		// after a detail has been shown.
		switch(msg.what){
    	case R.id.msg_comment_comment_success:
    	case R.id.msg_comment_reply_success:
    	case R.id.msg_comment_notify_add:
    		if(null != mCommonDetailBottomBar && mCommonDetailBottomBar.getVisibility() == View.VISIBLE){
    			mCommonDetailBottomBar.onMessage(msg);
    		}
    		break;
    	}
	}
}
