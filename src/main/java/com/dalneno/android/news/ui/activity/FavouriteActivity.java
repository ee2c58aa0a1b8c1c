/*
 * Lists the user's favourite news in a pull-to-refresh list and lets items be removed in an edit
 * mode. setupListView builds a BrowserListController from the shared item cache, with the loader,
 * adapter and remover all keyed by one favourites task mark. The edit button switches modes by
 * dispatching messages into the controller, and refresh, load-more reset, pause and destroy switch
 * back. A delete message starts a favourite-status change request per item, and receiveResult
 * matches each result to its item to update the list and the cached detail.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.android.contentsdk.task.mark.ChangeFavouriteStatusByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetNewsFavouriteListByAuthTaskMark;
import com.dalneno.android.contentsdk.util.MarkHasher;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.BaseNewsAdapter;
import com.dalneno.android.news.ui.adapter.FavouriteListAdapter;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.listener.AutoPlayInRecyclerView;
import com.dalneno.android.news.ui.task.ContentItemRemover;
import com.dalneno.android.news.ui.task.FavouriteListLoader;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.CustomLoadingView;
import com.dalneno.android.news.ui.view.browser.LoadMoreFooter;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshView;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

public class FavouriteActivity extends SwipeBackLayoutBase implements TaskResultReceiver {

    private BrowserListController listController;
    private BaseNewsAdapter listAdapter;
    private FavouriteListLoader favouriteLoader;
    private GetNewsFavouriteListByAuthTaskMark favouriteTaskMark;
    private NewsItemCache newsItemCache;

    @Bind(R.id.btn_favorite_edit)
    Button btnEditMode;

    private RecyclerView recyclerView;
    /**
     * Holds the item from the latest delete message; receiveResult uses its own local taken from
     * pendingItems instead.
     */
    private BaseNewsItem pendingItem;
    /**
     * Keys are the status-change marks passed to the service, and each entry is removed when its
     * result arrives, so several deletes in flight each find their own item. Lookups depend on the
     * mark's equals and hashCode.
     */
    private final Map<ATaskMark, BaseNewsItem> pendingItems = new HashMap<ATaskMark, BaseNewsItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_favourite, null));
        // Binding before setupViews gives setupListView a bound btnEditMode.
        ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews() {
        setupListView();
    }

    private void setupListView() {
        PtrNewsFrameLayout ptrClassicFrameLayout = (PtrNewsFrameLayout) findViewById(R.id.ptr_classic_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new MyWrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new AutoPlayInRecyclerView());
        FrameLayout fLayout = (FrameLayout) findViewById(R.id.frame_layout);

        newsItemCache = app.getContentModule().getNewsItemCache();
        favouriteTaskMark = app.getContentModule().getNewsTaskMarkPool().obtainGetNewsFavouriteListByAuthTaskMark(app.getAppName());
        // The same favouriteTaskMark keys the loader, the adapter and the remover, so all three
        // work on one list in newsItemCache.
        favouriteLoader = new FavouriteListLoader(app, newsItemCache, favouriteTaskMark);
        listAdapter = new FavouriteListAdapter(this, newsItemCache, favouriteTaskMark);

        CustomLoadingView customLoadingView = new CustomLoadingView(this, R.layout.view_occupied_empty);

        BrowserListController.ListControllerBuilder listControllerBuilder = new BrowserListController.ListControllerBuilder();

        listControllerBuilder.setContainer(fLayout);
        listControllerBuilder.setRecyclerView(recyclerView);
        listControllerBuilder.setStatusView(customLoadingView);
        ContentItemRemover remover = new ContentItemRemover(app, newsItemCache, favouriteTaskMark);
        listControllerBuilder.setDataSource(remover);
        listControllerBuilder.setLoadController(favouriteLoader);
        listControllerBuilder.setContentAdapter(listAdapter);
        // Pull-to-refresh also leaves edit mode, so the refreshed list is shown in normal mode.
        PtrRefreshView ptrRefreshView = new PtrRefreshView(ptrClassicFrameLayout) {
            @Override
            public void onRefresh() {
                super.onRefresh();
                resetEditMode();
            }
        };
        listControllerBuilder.setPullRefreshView(ptrRefreshView);
        // The footer's reset hook only leaves edit mode and does not call the superclass version.
        LoadMoreFooter loadMoreFooter = new LoadMoreFooter() {
            @Override
            public void resetState() {
                resetEditMode();
            }
        };
        listControllerBuilder.setLoadMoreView(loadMoreFooter);

        //init list
        listController = listControllerBuilder.build();
        // The choice between reload and loadData depends on whether the favourites task has
        // already reached HANDLE_OVER for this mark.
        if (favouriteTaskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
            if(listController != null) {
                listController.reload();
            }
        } else {
            if(listController != null){
                listController.loadData();
            }
        }

        // Offline, the edit button starts hidden; updateEditButton can show it again when the list
        // reports a data change.
        if (!NetworkUtils.isNetworkAvailable()) {
            btnEditMode.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_favorite_edit)
    void favoriteEdit() {
        if (btnEditMode.getText().toString().equals(getResources().getText(R.string.favourite_mode_edit))) {
            btnEditMode.setText(getResources().getText(R.string.favourite_mode_cancel));
            sendPageMessage(R.id.msg_news_favourite_mode_edit);
            app.onEvent(400017);
        } else {
            btnEditMode.setText(getResources().getText(R.string.favourite_mode_edit));
            sendPageMessage(R.id.msg_news_favourite_model_cancel);
            app.onEvent(400016);
        }
    }

    private void updateEditButton() {
        // An empty adapter hides the edit button, since there is nothing to edit.
        if (listAdapter.getItemCount() <= 0) {
            btnEditMode.setVisibility(View.GONE);
        } else {
            btnEditMode.setVisibility(View.VISIBLE);
        }
    }

    private void sendPageMessage(int msgWhat) {//发送消息通知页面改变显示模式
        Message msg = Message.obtain();
        msg.what = msgWhat;
        // The mode message goes into the list controller, and updateStatus is then called on the
        // controller after the mode change.
        listController.dispatchMessage(msg);
        listController.updateStatus();
    }

    @OnClick(R.id.back)
    void closeActivity() {
        this.finish();
    }

    @Override
    protected void afterPause() {
        // Leaving the screen stops playback and drops edit mode, so coming back shows normal mode.
        super.afterPause();
        resetEditMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetEditMode();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // The delete message carries the item as a Serializable under "bean". With no bean, no
        // request is made, but playback is still stopped.
        if (msg != null && msg.what == R.id.msg_news_favourite_delete_unlike_item) {
            // Each item is kept with its status-change mark until that result arrives, where it
            // decides which row and detail cache entry to update.
            pendingItem = (BaseNewsItem) msg.getData().getSerializable("bean");
            if (pendingItem != null) {
                long hashId = pendingItem.getNewsId();
                ChangeFavouriteStatusByAuthTaskMark changeFavouriteMark = app.getContentModule().getNewsTaskMarkPool()
                        .obtainChangeFavouriteStatusByAuthTaskMark(hashId, 2);
                pendingItems.put(changeFavouriteMark, pendingItem);
                // Status value 2 goes both into the mark and into the request. This activity is
                // the receiver, so the outcome returns through receiveResult with the same mark.
                app.getContentModule().getNewsServiceWrapper().changeFavouriteStatusByAuth(this, changeFavouriteMark, hashId,
                        2);
                app.onEvent(400015);
            }
            app.sendMessage(R.id.msg_player_action_stop);
        } else if (msg != null && msg.what == R.id.msg_news_share_and_collect_bar_favourite_states_change) {
            // A favourite-state change reported elsewhere reloads the whole list.
            if (listController != null) {
                listController.reload();
            }
        } else if (msg != null && msg.what == R.id.msg_browser_notify_data_changed) {
            // Data-change notifications recheck whether the edit button should be visible.
            updateEditButton();
        }
    }

    public void resetEditMode() {
        // Playback is stopped on every call, even when edit mode is already off.
        app.sendMessage(R.id.msg_player_action_stop);
        restoreEditButton();
    }

    private void restoreEditButton() {
        // Comparing with the edit label makes repeat calls harmless: a second call finds the edit
        // label already set and sends no cancel message.
        if (!btnEditMode.getText().toString().equals(getResources().getText(R.string.favourite_mode_edit))) {
            btnEditMode.setText(getResources().getText(R.string.favourite_mode_edit));
            sendPageMessage(R.id.msg_news_favourite_model_cancel);
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception,
            Object serviceResult) {
        // For the favourites list, only a 403 is handled: the cached items for the mark are
        // cleared and the mark is reinitialised.
        if (taskMark instanceof GetNewsFavouriteListByAuthTaskMark) {
            if (exception != null && exception.getExCode() == 403) {
                newsItemCache.clearItems(favouriteTaskMark);
                favouriteTaskMark.reinitTaskMark();
            }
        } else if (taskMark instanceof ChangeFavouriteStatusByAuthTaskMark) {
            // The entry is removed before the status check, so a failed request also drops its
            // item from pendingItems.
            BaseNewsItem pendingItem = pendingItems.remove(taskMark);
            // Success is read from the mark's status, not from exception.
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                if (pendingItem != null) {
                    if (listController != null) {
                        listController.removeItem(pendingItem.getId());
                    }
                    // Once the last favourite is gone, edit mode is switched off.
                    if (newsItemCache.getItems(favouriteTaskMark).isEmpty()) {
                        restoreEditButton();
                    }

                    // the cached detail of the removed news is no longer a favourite
                    ATaskMark detailMark = null;
                    // The item's action picks the mark type its detail was cached under. Any
                    // action other than detail, gallery, gif or play leaves detailMark null and
                    // the detail cache untouched, and a null action throws here.
                    if (pendingItem.getAction().equals("detail")) {
                        detailMark = app.getContentModule().getNewsTaskMarkPool().obtainFetchArticleNewsDetailsTaskMark(pendingItem.getNewsId(), app.getAppName());
                    } else if (pendingItem.getAction().equals("gallery")) {
                        detailMark = app.getContentModule().getNewsTaskMarkPool().obtainGalleryDetailTaskMark(pendingItem.getNewsId(), app.getAppName());
                    } else if (pendingItem.getAction().equals("gif")) {
                        detailMark = app.getContentModule().getNewsTaskMarkPool().obtainFetchGifNewsDetailTaskMark(pendingItem.getNewsId(), app.getAppName());
                    } else if (pendingItem.getAction().equals("play")) {
                        detailMark = app.getContentModule().getNewsTaskMarkPool().obtainFetchVideoNewsDetailTaskMark(pendingItem.getNewsId(), app.getAppName());
                    }
                    if (detailMark != null) {
                        // The detail cache key is hashed from the mark, the news id and the app
                        // name.
                        long newsHash = MarkHasher.computeHash(detailMark, pendingItem.getNewsId(), app.getAppName());
                        BaseNewsItem pendingNewsItem = (BaseNewsItem) app.getContentModule().getNewsDetailCache().getItem(newsHash);
                        if (pendingNewsItem != null) {
                            pendingNewsItem.setFavorite(false);
                        }
                    }
                }
            } else {
                // Any status other than HANDLE_OVER counts as failure: a toast is shown and the
                // row stays in the list.
                ToastUtils.showShortToast(FavouriteActivity.this, getResources().getString(R.string.equity_report_fail_option));
            }
        }
    }

}
