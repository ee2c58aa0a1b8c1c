/*
 * Abstract base for a bottom-tab page that shows channels in a ViewPager with a sliding tab strip.
 * onCreate creates an empty channel list and calls onChannelsReady so a subclass can fill it.
 * onCreateView then has the subclass build and set up the view, and only after that attaches the
 * listeners to the tab strip. The page listener turns each page change into a forward or back
 * callback unless a tab click caused it, sends a playback-stop message and calls onPageChanged.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.fragments.ViewPagerFragment;
import com.dalneno.base.android.ui.listener.OnChannelPageChangeListener;
import com.dalneno.base.android.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 具有多个栏目集合的数据展现型（List式）Fragment，父类<br/>
 * 子页面重点负责：<br/>
 * 1、栏目内容展示，如视图、列表、etc<br/>
 * 2、栏目内容加载，填充<br/>
 * 3、栏目切换时的逻辑处理<br/>
 */
public abstract class MultiChannelBottomTabBaseFragment extends ViewPagerFragment<NewsApplication> {

    /**
     * 栏目集合
     */
    protected List<NewsChannel> channels;

    protected PagerSlidingTabStrip tabStrip;

    /**
     * 用于判断是否是程序化选择页的标志
     */
    protected boolean programmaticSelect;
    protected int lastPosition;

    protected ViewPager.OnPageChangeListener pageChangeListener;
    protected PagerSlidingTabStrip.OnTabClickListener tabClickListener;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list already exists when onChannelsReady runs, so subclasses can add to it without a
        // null check.
        initChannels();
        onChannelsReady();
    }

    /**
     * Order matters: setupView must assign tabStrip before setupListeners uses it, and viewPager
     * before any page is selected.
     */
    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
                // Compares the pager's current item with lastPosition, not the position argument.
                // Going from 2 to 3 calls onScrolledForward, from 3 to 2 calls onScrolledBack, and
                // a selection that stays on 2 calls neither.
                int current = viewPager.getCurrentItem();
                if (!programmaticSelect) {
                    if (lastPosition < current) {
                        onScrolledForward();
                    } else if (lastPosition > current) {
                        onScrolledBack();
                    }
                }
                // Runs for every selection, so the flag set by one tab click only affects the next
                // page change.
                lastPosition = current;
                programmaticSelect = false;

                application.sendMessage(R.id.msg_player_action_stop);
                onPageChanged();
            }
        };

        tabClickListener = new PagerSlidingTabStrip.OnTabClickListener() {
            @Override public void onTabClick() {
                // While this flag is set, onPageSelected skips the forward and back callbacks.
                programmaticSelect = true;
                onTabReselected();
            }
        };

        // Both listeners are registered on the tab strip, not directly on the pager, and tabStrip
        // must already be assigned by setupView.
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
     * 在{@link #onCreateView}中被回调，以便初始view的内容
     */
    protected abstract void setupView(View root);

    /**
     * 在{@link #onCreate}中被回调，以便初始化栏目相关的数据结构
     */
    protected abstract void onChannelsReady();

    /**
     * 当页面滚动到前一页时被回调
     */
    protected abstract void onScrolledForward();

    /**
     * 当页面滚动到后一页时被回调
     */
    protected abstract void onScrolledBack();

    /**
     * 当页面切换时时被回调
     */
    protected void onPageChanged() {
    }

    /**
     * 当Tab被点击时被回调
     */
    protected abstract void onTabReselected();
}
