/*
 * Hosts the subscriptions screen: when the source cache holds followed sources, it shows a two-tab
 * pager with the content page at index 0 and the media page at index 1, otherwise it hides that
 * area and shows the recommendation view. Source-change messages reread the followed ids, toggle
 * the recommendation view and build the pages if they are missing. A change in the id list sets a
 * flag that puts a dot icon on the content tab. Other messages are forwarded to a child page or
 * switch tabs. The followed ids, the flag and the selected tab are saved to and restored from
 * instance state.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.FollowSourceRecommendView;
import com.dalneno.base.android.ui.fragments.BaseFragment;
import com.dalneno.base.android.ui.fragments.FixFragmentStatePagerAdapter;
import com.dalneno.base.android.ui.fragments.ViewPagerFragment;
import com.dalneno.base.android.ui.view.CommonNestInterceptViewPager;
import com.dalneno.base.android.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SubscribeFragment extends ViewPagerFragment<NewsApplication> implements ViewPager.OnPageChangeListener {

    @Bind(R.id.view_follow_recommend)
    FollowSourceRecommendView mFollowSourceRecommendView;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @Bind(R.id.view_pager)
    CommonNestInterceptViewPager mViewPager;
    @Bind(R.id.ly_occupied)
    LinearLayout lySourceNewsView;

    private MyAdapter pagerAdapter;
    private List<BaseFragment> fragments;
    /**
     * True when the last id comparison found a change; MyAdapter.getFlagIcon reads it, and
     * selecting the content tab or switchToContent clears it.
     */
    private boolean sourceChangeFlag;
    /**
     * Snapshot of the followed ids used to detect changes; stays null until restored from state or
     * created by setupPages, and updateSourceIds does nothing while it is null.
     */
    private List<Long> mediaSourceIds;
    /**
     * Selected tab index, set in onPageSelected; it restores the pager position and picks which
     * page receives the go-top message.
     */
    private int currentIndex;

    /**
     * Held directly so dislike-removal messages can reach the content page.
     */
    private SubscribeContentFragment contentFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved ids are appended to the list, which is created if needed; missing keys fall back
        // to false and 0.
        if (savedInstanceState != null) {
            long[] longs = savedInstanceState.getLongArray("media_source_list");
            if (longs != null) {
                if (mediaSourceIds == null) {
                    mediaSourceIds = new ArrayList<>();
                }
                for (int i = 0; i < longs.length; i++) {
                    mediaSourceIds.add(longs[i]);
                }
            }
            sourceChangeFlag = savedInstanceState.getBoolean("source_change_red_flag", false);
            currentIndex = savedInstanceState.getInt("current_index", 0);
        }
        return inflateView(inflater);
    }

    protected View inflateView(LayoutInflater inflater) {
        View contentView = View.inflate(context, R.layout.fragment_subscribe, null);
        ButterKnife.bind(this, contentView);
        updateRecommendVisibility();
        return contentView;
    }

    /**
     * Any cached source shows the pager area and builds the pages; none hides it. Both branches
     * pass the recommendation view the opposite hide or show event.
     */
    private void updateRecommendVisibility() {
        NewsSourceCache newsSourceCache = app.getContentModule().getNewsSourceCache();
        List<NewsSource> newsSources = newsSourceCache.loadSourcesByKey(app.getAppName());
        if (newsSources.size() > 0) {
            setRecommendVisibility(View.VISIBLE, R.id.msg_follow_tab_recommend_source_view_hide);
            setupPages();
        } else {
            setRecommendVisibility(View.GONE, R.id.msg_follow_tab_recommend_source_view_show);
        }
    }

    /**
     * Both pages get the same bundle, which records the parent's visibility at setup time. The
     * pager is moved to currentIndex before the tab strip's default index is set, so a restored
     * tab is shown.
     */
    private void setupPages() {
        if (mediaSourceIds == null)
            mediaSourceIds = new ArrayList<>();
        fragments = new ArrayList<>();
        //缓存页面
        mViewPager.setOffscreenPageLimit(1);
        Bundle args = new Bundle();
        args.putBoolean("key_parent_visibility", isFragmentVisible());
        //我的订阅--内容页面
        contentFragment = new SubscribeContentFragment();
        contentFragment.setArguments(args);
        fragments.add(contentFragment);
        //我的订阅--媒体页面
        SubscribeMediaFragment mediaFragment = new SubscribeMediaFragment();
        mediaFragment.setArguments(args);
        fragments.add(mediaFragment);
        //设置适配器
        pagerAdapter = new MyAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        //设置viewPager
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(currentIndex);
        mPagerSlidingTabStrip.setDefaultIndex(currentIndex);

        bindPager(mViewPager, pagerAdapter);
    }

    private void setRecommendVisibility(int visibility, int msgId) {
        lySourceNewsView.setVisibility(visibility);
        mFollowSourceRecommendView.onEvent(msgId);
    }

    public void switchToContent() {
        if (sourceChangeFlag) {
            sourceChangeFlag = false;
            setCurrentPage(0);
        }
    }

    private void setCurrentPage(int tab) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(tab);
        }
    }

    /**
     * Ids come from the source cache for the followed-source mark of this app. A non-empty list
     * updates the snapshot and flag, shows the pager area, refreshes the strip unless the content
     * tab is shown and builds the pages if none exist. An empty list clears the flag and shows the
     * recommendation view.
     */
    private void refreshSources() {
        List<Long> newMediaIds = ((NewsApplication) NewsApplication.getInstance()).getContentModule().getNewsSourceCache()
                .getIdList(app.getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(app.getAppName()));
        if (newMediaIds.size() > 0) {
            //更新mediaSourceIds
            updateSourceIds(newMediaIds);
            // The synthetic login-success message goes through handleMessage, which passes it on
            // to the recommendation view.
            if (mFollowSourceRecommendView.getVisibility() == View.VISIBLE) {
                Message msg = Message.obtain();
                msg.what = R.id.auth_msg_login_success;
                handleMessage(msg);
            }
            //更新页面
            setRecommendVisibility(View.VISIBLE, R.id.msg_follow_tab_recommend_source_view_hide);
            //刷新 顶部tabStrip
            if (mViewPager.getCurrentItem() != 0) {//在内容页面 不特殊处理
                updateTabStrip();
            }
            if (fragments == null) {
                setupPages();
            }
        } else {
            sourceChangeFlag = false;
            setRecommendVisibility(View.GONE, R.id.msg_follow_tab_recommend_source_view_show);
        }
    }

    /**
     * Example: a stored [1, 2] against a new [1, 2, 3] sets the flag and replaces the stored
     * contents, while equal lists clear the flag.
     */
    private void updateSourceIds(List<Long> newSources) {
        if (newSources == null || mediaSourceIds == null)
            return;
        if (!app.getNewsController().areListsEqual(mediaSourceIds, newSources)) {
            sourceChangeFlag = true;
            mediaSourceIds.clear();
            mediaSourceIds.addAll(newSources);
        } else {
            sourceChangeFlag = false;
        }
    }

    private void updateTabStrip() {
        mPagerSlidingTabStrip.updateTabStyles();
        mPagerSlidingTabStrip.refreshFlags();
    }

    /**
     * Ids are saved only when the list is non-empty; the flag and tab index are always saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mediaSourceIds != null && !mediaSourceIds.isEmpty()) {
            int size = mediaSourceIds.size();
            long[] ids = new long[size];
            for (int i = 0; i < size; i++) {
                ids[i] = mediaSourceIds.get(i);
            }
            outState.putLongArray("media_source_list", ids);
        }
        outState.putBoolean("source_change_red_flag", sourceChangeFlag);
        outState.putInt("current_index", currentIndex);

    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null)
            return;
        switch (msg.what) {
            case R.id.auth_msg_login_success:
                mFollowSourceRecommendView.handleMessage(msg);
                break;
            // Returns to the content page if pages exist and sets arg1 to msg_mob_message_end,
            // then falls through to refreshSources with the next two cases.
            case R.id.msg_follow_tab_recommend_source_confirm_succeed:
                if (fragments != null && !fragments.isEmpty()) {
                    setCurrentPage(0);
                }
                msg.arg1 = R.id.msg_mob_message_end;
            case R.id.msg_news_subscribe_source_update:
            case R.id.msg_news_detail_change_news_source:
                refreshSources();
                break;
            // Forwarded to the page at currentIndex; both pages handle this message.
            case R.id.msg_news_refresh_and_go_top_subscribe:
                if (fragments != null) {
                    BaseFragment fragment = fragments.get(currentIndex);
                    fragment.handleMessage(msg);
                }
                break;
            case R.id.msg_news_subscribe_to_media:
                setCurrentPage(1);
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_news_to_news_tab:
                switchToContent();
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            // Only the content page handles dislike removal.
            case R.id.msg_news_delete_dislike_item:
                if (contentFragment != null) {
                    contentFragment.handleMessage(msg);
                }
                break;
        }
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Records the index and reports the page's class name as a custom event; selecting the content
     * page clears the flag and restyles the strip to drop its dot. fragments is non-null here
     * because this listener is only registered in setupPages.
     */
    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        BaseFragment mFragment = fragments.get(position);
        if (mFragment != null) {
            app.onCustomEvent(mFragment.getClass().getSimpleName());
        }
        if (mFragment instanceof SubscribeContentFragment) {
            sourceChangeFlag = false;
            updateTabStrip();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The title array fixes the page count at two, so the fragment list must hold the pages in the
     * same order. Only the content tab has a flag drawable: with the flag set, index 0 gives the
     * circle and index 1 gives -1, and with it clear both give -1.
     */
    public class MyAdapter extends FixFragmentStatePagerAdapter implements PagerSlidingTabStrip.FlagIconProvider {
        private final int[] flagIcons;
        private String[] titles;
        private List<BaseFragment> fragments;

        public MyAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            flagIcons = new int[]{R.drawable.shape_favourite_flag_circle,-1};
            this.titles = new String[]{SubscribeFragment.this.getResources().getString(R.string.subscribe_content_title),
                    SubscribeFragment.this.getResources().getString(R.string.subscribe_media_title)};
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }

        @Override
        public int getCount() {
            return this.titles.length;
        }

        /**
         * getFragment and getItem return the same stored instances, so the adapter never creates
         * new pages.
         */
        @Override
        public Fragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getFlagIcon(int index) {
            if (sourceChangeFlag) {
                return flagIcons[index];
            }
            return -1;
        }
    }
}
