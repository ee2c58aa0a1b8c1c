/*
 * Shows GIF picture news in a two-column staggered grid with pull-to-refresh and load-more.
 * onCreateView configures the RecyclerView, then assembles a BrowserListController from a page
 * task mark, the news item cache, a loader, an adapter, a loading-state helper, a footer and a
 * refresh view. Each piece comes from a protected method that a subclass can override. Visibility
 * changes are posted as delayed messages that handleMessage forwards to the controller. onStart
 * loads data, onDestroyView releases the controller and onDestroy drops it.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.browser.adapter.StableIdResolver;
import com.dalneno.android.browser.view.LoadingView;
import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.PhotoNewsListAdapter;
import com.dalneno.android.news.ui.task.ContentItemRemover;
import com.dalneno.android.news.ui.task.GifNewsLoader;
import com.dalneno.android.news.ui.view.SpaceItemDecoration;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.LoadingStateHelper;
import com.dalneno.android.news.ui.view.browser.LoadMoreFooter;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshView;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.callback.Callback;

public class GifStaggeredNewsFragment extends ChannelBaseFragment implements Callback {
    private static final String TAG = "GifStaggeredNewsFragment";

    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;
    protected BrowserListController browser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the root's layout parameters from the XML are not applied.
        View view = inflater.inflate(getLayoutResId(), null, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        recyclerView.addItemDecoration(createItemDecoration());
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setItemAnimator(createItemAnimator());
        recyclerView.setHasFixedSize(isFixedSize());

        PtrNewsFrameLayout ptrNewsFrameLayout = (PtrNewsFrameLayout) view.findViewById(R.id.ptr_classic_layout);
        NewsItemCache newsItemCache = app.getContentModule().getNewsItemCache();
        // The same mark and cache are given to the loader, the adapter and the id resolver, so all
        // three work on one cached page list.
        APageTaskMark pageTaskMark = createPageTaskMark();
        GifNewsLoader dataSource = createNewsDataSource(pageTaskMark, newsItemCache);
        adapter = createPhotoAdapter(pageTaskMark, newsItemCache);

        BrowserListController.ListControllerBuilder builder = new BrowserListController.ListControllerBuilder();
        builder.setDataSource(createBrowserAdapter(newsItemCache, pageTaskMark));
        builder.setLoadController(dataSource);
        builder.setRecyclerView(recyclerView);
        builder.setContentAdapter(adapter);
        builder.setStatusView(new LoadingStateHelper());
        builder.setContainer((ViewGroup) view);
        builder.setLoadMoreView(createLoadMoreView());
        builder.setPullRefreshView(createRefreshHandler(ptrNewsFrameLayout));

        // The lifecycle methods below call browser without a null check, so they depend on this
        // build having run.
        browser = builder.build();
        return view;
    }

    protected int getLayoutResId() {
        return R.layout.view_news_browser;
    }

    protected RecyclerView.ItemAnimator createItemAnimator() {
        // A null animator turns off RecyclerView item animations.
        return null;
    }

    protected boolean isFixedSize() {
        return true;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(app, 2);
        spaceItemDecoration.setLayoutMode(2);
        return spaceItemDecoration;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 0 is GAP_HANDLING_NONE, so the manager does not shift items to close column gaps.
        layoutManager.setGapStrategy(0);
        return layoutManager;
    }

    @NonNull
    protected PtrRefreshView createRefreshHandler(PtrNewsFrameLayout ptrNewsFrameLayout) {
        return new PtrRefreshView(ptrNewsFrameLayout);
    }

    @NonNull
    protected LoadingView createLoadMoreView() {
        return new LoadMoreFooter(R.layout.view_load_more_gray);
    }

    protected StableIdResolver createBrowserAdapter(NewsItemCache newsItemCache, ATaskMark taskMark) {
        return new ContentItemRemover(app, newsItemCache, taskMark);
    }

    protected RecyclerView.Adapter createPhotoAdapter(ATaskMark taskMark, NewsItemCache newsItemCache) {
        return new PhotoNewsListAdapter(activity, newsItemCache, taskMark);
    }

    protected APageTaskMark createPageTaskMark() {
        return app.getContentModule().getNewsTaskMarkPool().obtainFetchGifPictureNewsListTaskMark(getChannelId());
    }

    protected GifNewsLoader createNewsDataSource(ATaskMark taskMark, ItemCache newsItemCache) {
        return new GifNewsLoader(app, newsItemCache, taskMark, getTabType());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg == null) {
            return;
        }
        // Only the two visibility messages reach the controller; any other message is handled by
        // the superclass alone.
        if (msg.what == R.id.msg_news_fragment_visible
                || msg.what == R.id.msg_news_fragment_invisible) {
            if (browser != null) {
                browser.dispatchMessage(msg);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isFragmentAdd) {
        super.onVisibilityChanged(isFragmentAdd);
        // Clearing both pending messages before posting means only the latest state is delivered,
        // 1000 ms later. For example, visible then invisible within a second dispatches only
        // invisible.
        removeMessages(R.id.msg_news_fragment_visible);
        removeMessages(R.id.msg_news_fragment_invisible);
        sendEmptyMessageDelayed(!isFragmentAdd ? R.id.msg_news_fragment_invisible : R.id.msg_news_fragment_visible, 1000L);
    }

    @Override
    public void onTrigger() {
        // Jumps to the top first so the forced refresh is seen from the start of the list.
        recyclerView.scrollToPosition(0);
        browser.refresh(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        browser.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume posts visible only if the fragment is visible, while pause always posts
        // invisible.
        if (isFragmentVisible()) {
            sendEmptyMessageDelayed(R.id.msg_news_fragment_visible, 1000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        sendEmptyMessageDelayed(R.id.msg_news_fragment_invisible, 1000L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is released here with the view, but the field is cleared only in
        // onDestroy.
        browser.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        browser = null;
        recyclerView = null;
    }

    @Override
    public boolean handleBackPressed() {
        // Back presses are never consumed by this fragment.
        return false;
    }
}
