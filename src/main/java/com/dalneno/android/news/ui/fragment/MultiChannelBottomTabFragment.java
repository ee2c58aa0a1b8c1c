/*
 * Abstract base for a channel pager fragment with a sliding tab strip. onCreate prepares an empty
 * channel list and calls setupContent. onCreateView builds the view, lets the subclass set it up,
 * and then wires a page listener and a tab-click listener onto the strip. Swipes become forward or
 * back callbacks, tab clicks become onTabReselected, and every page change stops playback and
 * reports a channel exposure event through onPageChanged. Helpers let subclasses select a channel,
 * refresh the tabs after channel changes and trigger the current page before stopping playback.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.FragmentChannelPagerAdapter;
import com.dalneno.base.android.ui.callback.Callback;
import com.dalneno.base.android.ui.fragments.ViewPagerFragment;
import com.dalneno.base.android.ui.listener.OnChannelPageChangeListener;
import com.dalneno.base.android.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 具有多个栏目集合的数据展现型（List式）Fragment，父类<br/>
 * 子页面重点负责：<br/>
 * 1、栏目内容展示，如视图、列表、etc<br/>
 * 2、栏目内容加载，填充<br/>
 * 3、栏目切换时的逻辑处理<br/>
 */
public abstract class MultiChannelBottomTabFragment extends ViewPagerFragment<NewsApplication> {

    protected PagerSlidingTabStrip tabStrip;

    /**
     * 栏目集合
     */
    protected List<NewsChannel> channels;

    /**
     * 用于判断是否是程序化选择页的标志
     */
    protected boolean programmaticSelect;
    protected int lastPosition;

    protected ViewPager.OnPageChangeListener pageChangeListener;
    protected PagerSlidingTabStrip.OnTabClickListener tabClickListener;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initChannels();
        setupContent();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupView must assign tabStrip before setupListeners, and viewPager before the first
        // onPageSelected, which reads it.
        View view = createView(inflater);
        setupView(view);
        setupListeners();

        return view;
    }

    private void initChannels() {
        channels = new ArrayList<>();
    }

    protected void setupListeners() {
        pageChangeListener = new OnChannelPageChangeListener() {
            @Override public void onPageSelected(int position) {
                int current = viewPager.getCurrentItem();
                // Tab clicks set programmaticSelect, so only swipes produce onScrolledForward or
                // onScrolledBack. For example, lastPosition 1 with current item 2 counts as
                // forward.
                if (!programmaticSelect) {
                    if (lastPosition < current) {
                        onScrolledForward();
                    } else if (lastPosition > current) {
                        onScrolledBack();
                    }
                }
                lastPosition = current;
                // Cleared after every selection, so a tab click's flag applies to a single page
                // change.
                programmaticSelect = false;

                // Playback stops on every page change, before the subclass hook and exposure
                // report run.
                application.sendMessage(R.id.msg_player_action_stop);
                onPageChanged();
            }
        };

        tabClickListener = new PagerSlidingTabStrip.OnTabClickListener() {
            @Override public void onTabClick() {
                programmaticSelect = true;
                onTabReselected();
            }
        };

        tabStrip.setTabClickListener(tabClickListener);
        tabStrip.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 创建ViewPager的View
     *
     * @param inflater 用于view的指定
     * @return View实例
     */
    protected abstract View createView(LayoutInflater inflater);

    /**
     * 在{@link #onCreate}中被回调，以便初始化栏目相关的数据结构
     */
    protected abstract void setupContent();

    /**
     * 在{@link #onCreateView}中被回调，以便初始view的内容
     */
    protected abstract void setupView(View root);

    protected void selectChannel(int position) {
        // Moves the pager and the strip's default index together, so the highlighted tab matches
        // the shown page.
        viewPager.setCurrentItem(position);
        tabStrip.setDefaultIndex(position);
    }

    protected void refreshTabs() {
        // Notifies both the pager adapter and the tab strip, so pages and tabs both reflect the
        // current channel set.
        pagerAdapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
    }

    @Override public boolean handleBackPressed() {
        return false;
    }

    /**
     * 触发当前页面的回调并停止播放
     */
    protected void stopCurrentPlayback() {
        // Both pager fields can be null before the view exists; the stop message below is sent
        // either way.
        if (pagerAdapter != null && viewPager != null) {
            Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            // Only pages that implement Callback get onTrigger; NewsFragment, for example, reloads
            // its list and stops playback there.
            if (fragment != null && fragment instanceof Callback) {
                ((Callback) fragment).onTrigger();
            }
        }

        application.sendMessage(R.id.msg_player_action_stop);
    }

    /**
     * 当页面滚动到前一页时被回调
     */
    protected abstract void onScrolledForward();

    /**
     * 当页面滚动到后一页时被回调
     */
    protected abstract void onScrolledBack();

    /**
     * 当Tab被点击时被回调
     */
    protected abstract void onTabReselected();

    /**
     * 当页面切换时时被回调
     */
    protected void onPageChanged() {
        // Subclasses that override this must call super to keep the exposure report.
        reportChannelExposure();
    }

    /**
     * 栏目曝光上报
     */
    private void reportChannelExposure() {
        if (viewPager == null) {
            return;
        }

        int curPos = viewPager.getCurrentItem();
        // Skips the report when the position is outside the channel list, such as current item 3
        // with three channels at indices 0 to 2.
        if (channels == null || curPos >= channels.size() || curPos < 0) {
            return;
        }

        NewsChannel channel = channels.get(curPos);
        if (channel == null) {
            return;
        }

        String appId = application.getAppConfig().getAppId();
        String mac = application.getDeviceConfig().getMac();
        String data = String.format(Locale.ENGLISH, "%s-%s;%s;%s", appId, mac, channel.getName(), channel.getUniqueId());
        // Records the exposure as an application event with a fixed event id.
        application.onEvent(100018);
    }
}
