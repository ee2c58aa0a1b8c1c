/*
 * Shows a swipeable image gallery in one of three modes, chosen by the fromClick query parameter
 * of the intent URI. 10002 builds a gallery from a named gallery inside a cached article. 10003
 * builds one from the article's images and starts at the tapped one. 10001, or any other value,
 * shows gallery news from the cache or fetches it over the network. loadFromUri sets sourceType,
 * taskMark, itemExtra and currentIndex, and loadDetail then shows or loads the detail;
 * receiveResult calls loadDetail again once a fetch succeeds. Messages from the info layout switch
 * between read, download and bare modes and track the current page.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.GalleryDetail;
import com.dalneno.android.contentsdk.task.mark.GalleryDetailTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.NewsItemState;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.android.news.ui.detail.GalleryDetailDownloadView;
import com.dalneno.android.news.ui.detail.GalleryDetailInfoLayout;
import com.dalneno.android.news.ui.view.CommonDetailBottomBar;
import com.dalneno.android.news.ui.view.browser.LoadingStateHelper;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.mob.util.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryDetailActivity extends BaseDetailActivity implements TaskResultReceiver {

	public static final String TAG = "GalleryDetailActivity";
	@Bind(R.id.toolbar)
	Toolbar mToolbar;
	@Bind(R.id.content_layout)
	FrameLayout mContentLayout;

	private LoadingStateHelper statusController;

	@Bind(R.id.back)
	ImageButton ibBack;
	@Bind(R.id.rl_top_bar)
	RelativeLayout rlTopBar;
	@Bind(R.id.video_gallery_info_layout)
	GalleryDetailInfoLayout mGalleryDetailInfoLayout;
	@Bind(R.id.video_gallery_download_view)
	GalleryDetailDownloadView mGalleryDetailDownloadView;
	@Bind(R.id.share_and_favourites)
	CommonDetailBottomBar mCommonDetailBottomBar;
	private GalleryDetail galleryDetail;
	private ATaskMark taskMark;
	private BaseNewsItemExtra itemExtra;
	/**
	 * Only set in the 10001 branch. It is the id sent with the network request and passed to
	 * getMarkedDuration.
	 */
	private long newsId;
	/**
	 * The cached article's id for 10002 and 10003. It is sent back with image messages.
	 */
	private long detailId;
	/**
	 * Index of the page shown. The page-selected message updates it, and it feeds the read percent
	 * and the image messages.
	 */
	private int currentIndex;
	private int sourceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_detail_new);
		ButterKnife.bind(this);
		initContentView();
		handleIntent();
	}

	@Override
	protected void afterResume() {
		super.afterResume();
		Message msg = Message.obtain();
		msg.what = R.id.msg_activity_resume;
		mGalleryDetailInfoLayout.handleMessage(msg);
		// The bottom bar is refreshed only for gallery news and only while visible, so a bar
		// hidden by download or bare mode stays empty.
		if (galleryDetail != null && mCommonDetailBottomBar != null && sourceType == 10001) {
			if (mCommonDetailBottomBar.getVisibility() == View.VISIBLE) {
				mCommonDetailBottomBar.setData(taskMark, galleryDetail, 9, createDetailInfo());
			}
		}
	}

	@Override
	protected void afterPause() {
		super.afterPause();
		Message msg = Message.obtain();
		msg.what = R.id.msg_activity_pause;
		mGalleryDetailInfoLayout.handleMessage(msg);
		if (galleryDetail != null) {
			// Logged only when a detail exists, because getReadPercent reads galleryDetail without
			// a null check.
			logShowEvent(getReadPercent(), 9, galleryDetail, itemExtra);
		}
	}


	/**
	 * Pages seen as a whole-number percentage. Example: currentIndex 2 of 8 images gives 3 * 100 /
	 * 8 = 37. An empty list gives 0 instead of dividing by zero.
	 */
	private int getReadPercent() {
		return (getContentCount() > 0) ? (currentIndex + 1) * 100 / getContentCount() : 0;
	}

	private int getContentCount() {
		return galleryDetail.getContentList().size();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCommonDetailBottomBar != null) {
			mCommonDetailBottomBar.onHide();
		}
	}

	@Override
	public void finish() {
		// The current image is reported before the activity finishes. sendImageMessage does this
		// only in mode 10003.
		sendImageMessage(R.id.msg_news_detail_on_image_exit);
		super.finish();
	}

	private void initContentView() {
		initToolbar();
		statusController = new LoadingStateHelper();
		statusController.setLoadingType(2);
		// Clicking the status view retries the network fetch for gallery news.
		statusController.attach(mContentLayout, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sourceType == 10001) {
					fetchDetail();
				}
			}
		});
	}

	private void initToolbar() {
		setSupportActionBar(mToolbar);
		mToolbar.setOnMenuItemClickListener(menuClickListener);
		rlTopBar.setBackgroundResource(R.drawable.toolbar_gallery_bg);
		// Business mode uses the push back icon and an extra left padding from resources.
		if (isBusinessMode()) {
			ibBack.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icon_back_white_push));
			int paddingLefPush = (int) getResources().getDimension(R.dimen.detail_push_back_padding_left);
			ibBack.setPadding(paddingLefPush, 0, 0, 0);
		} else {
			ibBack.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icon_back_white));
		}
	}


	private void handleIntent() {
		Intent intent = getIntent();
		// Without a data URI there is no mode or id to work from, so the error view is shown at
		// once.
		if (intent != null && intent.getData() != null) {
			loadFromUri(intent.getData());
			loadDetail();
		} else {
			statusController.showError(new ActionException(8));
		}
	}

	private void loadFromUri(Uri uri) {
		String tempType = uri.getQueryParameter("fromClick");
		// A missing fromClick gives -1. The default branch then treats it as 10001.
		sourceType = tempType == null ? -1 : Integer.valueOf(tempType);
		List<GalleryItem> galleryItemList;
		switch (sourceType) {
			// 文章内的图集
			case 10002:
				detailId = ContentUris.parseId(uri);
				ArticleNewsDetail articleNewsDetail = (ArticleNewsDetail) app.getContentModule().getNewsDetailCache().getDetail(detailId);
				if (null == articleNewsDetail) {
					break;
				}
				taskMark = app.getContentModule().getNewsTaskMarkPool().obtainFetchArticleNewsDetailsTaskMark(articleNewsDetail.getNewsId(), app.getAppName());
				// key picks one gallery from the article's map. A missing or empty list leaves
				// galleryDetail null.
				String key = uri.getQueryParameter("key");
				galleryItemList = articleNewsDetail != null && articleNewsDetail.getGallery() != null ?
						articleNewsDetail.getGallery().get(key) : null;
				if (galleryItemList != null && !galleryItemList.isEmpty()) {
					fillGalleryDetail(taskMark, articleNewsDetail, galleryItemList);
				}
				currentIndex = 0;
				break;
			// 文章内的图片，定位到点击的那张
			case 10003:
				detailId = ContentUris.parseId(uri);
				ArticleNewsDetail detail = (ArticleNewsDetail) app.getContentModule().getNewsDetailCache().getDetail(detailId);
				if (null == detail) {
					break;
				}
				taskMark = app.getContentModule().getNewsTaskMarkPool().obtainFetchArticleNewsDetailsTaskMark(detail.getNewsId(), app.getAppName());
				String imageUrl = uri.getQueryParameter("imageUrl");
				galleryItemList = new ArrayList<>();
				if (null != detail && detail.getRes() != null) {
					List<GalleryItem> resList = detail.getRes();
					galleryItemList.addAll(resList);
					// Starts the gallery at the first image whose URL matches the tapped one.
					// Example: for images [a, b, c] and imageUrl b, currentIndex becomes 1. With
					// no match, currentIndex keeps its current value.
					for (int i = 0; i < resList.size(); ++i) {
						if (TextUtils.equals(imageUrl, resList.get(i).getImageUrl())) {
							currentIndex = i;
							break;
						}
					}

					if (!galleryItemList.isEmpty()) {
						fillGalleryDetail(taskMark, detail, galleryItemList);
					}
				}
				break;
			// 图集新闻，需要单独加载详情
			case 10001:
			default:
				// Normalised so every later check for 10001 also covers unknown types.
				sourceType = 10001;
				newsId = ContentUris.parseId(uri);
				taskMark = app.getContentModule().getNewsTaskMarkPool().obtainGalleryDetailTaskMark(newsId, app.getAppName());
				HashMap<String, String> extraParams = new HashMap<>();
				// The URI's query parameters are kept in itemExtra and sent again with the fetch
				// request in fetchDetail.
				StringUtils.parseQuery(uri.getQuery(), extraParams);
				itemExtra = new BaseNewsItemExtra();
				itemExtra.setExtraParams(extraParams);
				currentIndex = 0;
				break;
		}
		// Runs for every mode, including the cache-miss breaks above.
		app.getNewsController().onDetailOpened();
		logClickFromExtra(itemExtra, "pictures");
	}


	/**
	 * 由文章详情构建图集详情
	 */
	private void fillGalleryDetail(ATaskMark marker,
								   ArticleNewsDetail articleNewsDetail, List<GalleryItem> galleryItemList) {
		// Copies the article's id, title, share info, source, favourite and commentable flags, so
		// the gallery views treat the article's images like gallery news. itemExtra comes from the
		// article's extra info, looked up by the article task mark.
		galleryDetail = new GalleryDetail();
		itemExtra = articleNewsDetail.getExtraInfo().get(marker);
		galleryDetail.setId(articleNewsDetail.getId());
		galleryDetail.setNewsId(articleNewsDetail.getNewsId());
		galleryDetail.setContentList(galleryItemList);
		galleryDetail.setTitle(articleNewsDetail.getTitle());
		galleryDetail.setShareInfo(articleNewsDetail.getShareInfo());
		galleryDetail.setNewsSource(articleNewsDetail.getNewsSource());
		galleryDetail.setItemExtra(itemExtra);
		galleryDetail.setFavorite(articleNewsDetail.isFavorite());
		galleryDetail.setCommentable(articleNewsDetail.getCommentable());
	}

	private void loadDetail() {
		switch (sourceType) {
			case 10001:
				loadCachedOrFetch();
				break;
			case 10002:
			case 10003:
				showFetchedDetail();
				break;
			default:
				loadCachedOrFetch();
				break;
		}
		// Runs on every path, even when galleryDetail is still null because of a cache miss or a
		// pending fetch.
		detailInfo.setNewsItem(galleryDetail);
	}

	private void showFetchedDetail() {
		if (galleryDetail != null) {
			detailReady = true;
			// An article-based gallery is shown without a toast and with its bottom bar hidden.
			bindDetail(galleryDetail, false, false);
		} else {
			detailReady = false;
			statusController.showEmpty();
		}
		invalidateOptionsMenu();
	}


	private void loadCachedOrFetch() {
		// lastTime is the cache key. receiveResult reads the cache with the same key once the
		// fetch is over.
		lastTime = getMarkedDuration(taskMark, newsId);
		galleryDetail = (GalleryDetail) app.getContentModule().getNewsDetailCache().getDetail(lastTime);
		if (galleryDetail != null) {
			detailReady = true;
			bindDetail(galleryDetail, true, true);
		} else {
			detailReady = false;
			// When offline there is no request, only the error view. A tap on it retries later.
			if (!NetworkUtils.isNetworkAvailable()) {
				statusController.showError(new ActionException(8));
			} else {
				fetchDetail();
			}
		}
		invalidateOptionsMenu();
	}


	private void bindDetail(GalleryDetail item, boolean showToast, boolean readAndBookmark) {
		logClickFromExtra(itemExtra, "pictures");
		// An empty content list shows the empty view. The setup calls read the field
		// galleryDetail, which every caller passes in as item.
		if (item.getContentList() != null && item.getContentList().size() > 0) {
			statusController.showContent();
			mGalleryDetailInfoLayout.setup(this, galleryDetail, showToast, currentIndex, sourceType);
			mGalleryDetailDownloadView.setup(this, galleryDetail);
			if (readAndBookmark) {
				statusFlag = galleryDetail.isFavorite();
				mCommonDetailBottomBar.setData(taskMark, galleryDetail, 9, createDetailInfo());
			} else {
				mCommonDetailBottomBar.setVisibility(View.GONE);
				// The info layout is told there is no comment bar.
				mGalleryDetailInfoLayout.handleAction(R.id.msg_gallery_detail_info_view_for_no_comment_bar);
			}
		} else {
			statusController.showEmpty();
		}
	}


	private void fetchDetail() {
		// resetState puts the status view back to loading before the request. Because this is
		// passed as the receiver, the result comes back in receiveResult.
		statusController.resetState();
		app.getContentModule().getNewsServiceWrapper().requestGalleryDetail(this, taskMark,
				String.valueOf(newsId), itemExtra.getExtraParams());
	}

	private void sendImageMessage(int what) {
		// Only images opened from inside an article are reported back. The bounds check keeps a
		// stale currentIndex from reading past the list. obj carries the image URL and the article
		// id as a string pair.
		if (sourceType == 10003 && galleryDetail != null && !galleryDetail.getContentList().isEmpty()) {
			if (currentIndex < galleryDetail.getContentList().size()) {
				Message msg = Message.obtain();
				msg.what = what;
				msg.obj = new String[]{galleryDetail.getContentList().get(currentIndex).getImageUrl(), String.valueOf(detailId)};
				app.sendMessage(msg);
			}
		}
	}

	@Override
	public void dispatchMessage(Message message) {
		super.dispatchMessage(message);
		switch (message.what) {
			case R.id.msg_gallery_detail_info_view_long_press: {
				// A long press on a page opens the same settings action as the toolbar menu.
				mToolbar.getMenu().performIdentifierAction(R.id.action_settings, 1);
				break;
			}
			case R.id.msg_gallery_detail_info_view_onPageSelected: {
				// The info layout puts the selected page in arg2.
				int position = message.arg2;
				currentIndex = position;
				sendImageMessage(R.id.msg_news_detail_on_image_changed);
				mGalleryDetailDownloadView.handleMessage(message);
				break;
			}
			case R.id.msg_gallery_detail_info_view_download_mode: {
				// Download mode hides the toolbar and, for gallery news, the bottom bar. It then
				// shows the download view.
				mToolbar.setVisibility(View.INVISIBLE);
				if (sourceType == 10001) {
					mCommonDetailBottomBar.setVisibility(View.GONE);
				}
				mGalleryDetailDownloadView.handleAction(R.id.msg_gallery_detail_download_view_show_view);
				break;
			}
			case R.id.msg_gallery_detail_info_view_read_mode: {
				mToolbar.setVisibility(View.VISIBLE);
				if (sourceType == 10001) {
					mCommonDetailBottomBar.setVisibility(View.VISIBLE);
				}
				mGalleryDetailDownloadView.handleAction(R.id.msg_gallery_detail_download_view_hide_view);
				break;
			}
			case R.id.msg_gallery_detail_info_view_none_mode: {
				mToolbar.setVisibility(View.VISIBLE);
				if (sourceType == 10001) {
					mCommonDetailBottomBar.setVisibility(View.GONE);
				}
				mGalleryDetailDownloadView.handleAction(R.id.msg_gallery_detail_download_view_gone_view);
				break;
			}
			case R.id.msg_gallery_detail_download_view_download: {
				if (message.obj != null && message.obj instanceof Long) {
					// A download message is forwarded only when its Long payload equals this
					// gallery's newsId, so downloads of other galleries are ignored.
					if (this.galleryDetail.getNewsId() == (((Long) message.obj).longValue())) {
						mGalleryDetailDownloadView.handleMessage(message);
					}
				}
				break;
			}
			case R.id.msg_comment_comment_success:
			case R.id.msg_comment_reply_success:
			case R.id.msg_comment_notify_add:
				// Comment events reach the bottom bar only for gallery news and only while it is
				// visible.
				if (sourceType == 10001 && mCommonDetailBottomBar != null) {
					if (mCommonDetailBottomBar.getVisibility() == View.VISIBLE) {
						mCommonDetailBottomBar.handleMessage(message);
					}
				}
				break;
		}

	}


    /**
     * {@linkplain GalleryDetailTaskMark}
     */
    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object obj) {
        if (mark instanceof GalleryDetailTaskMark) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                detailReady = true;
                invalidateOptionsMenu();
                // A finished fetch has filled the cache under lastTime. loadDetail then goes back
                // through loadCachedOrFetch, which now finds the detail and binds it with toast
                // and bottom bar.
                galleryDetail = (GalleryDetail) app.getContentModule().getNewsDetailCache().getDetail(lastTime);
                if (this.galleryDetail != null) {
                    loadDetail();
                }
            } else if (mark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                detailReady = false;
                invalidateOptionsMenu();
                // A 404 means the news has no detail, so it shows as empty. Any other failure
                // shows the retryable error view.
                if (exception != null && exception.getExCode() == 404) {
                    statusController.showEmpty();
                } else {
                    statusController.showError(new ActionException(8));
                }
                mCommonDetailBottomBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The settings item is shown only once detailReady is true. Each invalidateOptionsMenu
        // call above runs this again.
        if (menu != null && menu.findItem(R.id.action_settings) != null) {
            menu.findItem(R.id.action_settings).setVisible(detailReady);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_menu_white, menu);
        return true;
    }

	@OnClick(R.id.back)
	void closeActivity() {
		// Going through finish also sends the image-exit message.
		finish();

	}

	@Override
	protected NewsItemState createDetailInfo() {
		// Fixed state that tells the bottom bar and the show log this is a photo detail page.
		NewsItemState newsItemState = new NewsItemState();
		newsItemState.setShowType(9);
        newsItemState.setSource("photo detail page");
        newsItemState.setForceShowType(5);
        newsItemState.setPosition(1);
		return newsItemState;
	}
}
