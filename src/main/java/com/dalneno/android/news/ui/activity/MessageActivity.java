/*
 * Message screen with two swipeable tabs, replies first and likes second, backed by fragments that
 * initPager builds once and MyAdapter serves. The tab titles carry unread counts from the comment
 * module's raw cache, and the same counts choose the starting tab. When the page changes, the tab
 * strip restyles its tabs and the fragment now shown is told it was selected.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.fragment.PraiseMessageFragment;
import com.dalneno.android.news.ui.fragment.ReplyMessageFragment;
import com.dalneno.base.android.ui.fragments.BaseFragment;
import com.dalneno.base.android.ui.view.CommonNestInterceptViewPager;
import com.dalneno.base.android.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MessageActivity extends SwipeBackLayoutBase {

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    @Bind(R.id.tabs)
    PagerSlidingTabStrip mPagerSlidingTabStrip;

    @Bind(R.id.view_pager)
    CommonNestInterceptViewPager mViewPager;

    /**
     * Shared with MyAdapter. Its order must match titles, with the reply fragment at 0 and the
     * praise fragment at 1, because both are indexed by position.
     */
    private List<BaseFragment> fragments;

    private MyAdapter pagerAdapter;

    private int currentPage;

    private NewsApplication app3;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        // Set before initPager, which reads counts through it both directly and through
        // MyAdapter's titles.
        app3 = (NewsApplication) NewsApplication.getInstance();
        initPager();
    }

    private void initPager() {
        toolbarTitle.setText(getResources().getString(R.string.message_title));
        fragments = new ArrayList<>();
        mViewPager.setOffscreenPageLimit(1);
        fragments.add(new ReplyMessageFragment());
        fragments.add(new PraiseMessageFragment());
        pagerAdapter = new MyAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);

        // 绑定viewpage进行联动
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setTypeface(null, 0);

        // getTotalCount supplies the reply count and getPageCount the like count, the same values
        // shown in the tab titles.
        int repliedCount = app3.getCommentModule().getRawCache().getTotalCount();
        int likeCount = app3.getCommentModule().getRawCache().getPageCount();

        // Opens on the likes tab only when there are no replies but some likes. For example, 0 and
        // 3 opens likes, while 0 and 0 or 5 and 3 open replies.
        if (repliedCount == 0 && likeCount > 0) {
            mViewPager.setCurrentItem(1);
            mPagerSlidingTabStrip.setDefaultIndex(1);
        } else {
            mViewPager.setCurrentItem(0);
            mPagerSlidingTabStrip.setDefaultIndex(0);
        }

        // 设置页面滑动监听
        mPagerSlidingTabStrip.setOnPageChangeListener(pageChangeListener);

    }

    private void refreshTabs() {
        mPagerSlidingTabStrip.updateTabStyles();
        mPagerSlidingTabStrip.refreshFlags();
    }

    /**
     * 页面切换事件
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // refreshTabs runs before onSelected, so tab styles and flags are already updated when
            // the fragment reacts.
            BaseFragment fragment = fragments.get(position);
            refreshTabs();
            fragment.onSelected();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    /**
     * getItem returns the instances built in initPager rather than creating new ones.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {

        private String[] titles;
        private List<BaseFragment> fragments;

        /**
         * fragmentList is kept by reference; the titles are resolved from resources once, here.
         */
        public MyAdapter(FragmentManager fragmentManager, List<BaseFragment> fragmentList) {
            super(fragmentManager);
            this.fragments = fragmentList;
            titles = new String[]{getResources().getString(R.string.message_reply), getResources().getString(R.string.message_like)};
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 1 append their unread count after a space when it is positive, with
            // text capped at 999+. For example, 42 gives the title plus " 42", 1500 gives " 999+",
            // and 0 leaves the title bare.
            String temp = titles[position];
            if (position == 0) {
                int unReadCount = app3.getCommentModule().getRawCache().getTotalCount();
                if (unReadCount > 0) {
                    temp += " " + (unReadCount > 999 ? "999+" : String.valueOf(unReadCount));
                }
                return temp;
            } else if (position == 1) {
                int unReadCount = app3.getCommentModule().getRawCache().getPageCount();
                if (unReadCount > 0) {
                    temp += " " + (unReadCount > 999 ? "999+" : String.valueOf(unReadCount));
                }
                return temp;
            } else {
                return temp;
            }
        }

        /**
         * 返回当前选项卡的个数
         */
        @Override
        public int getCount() {
            // Two titles mean two pages; getItem indexes fragments, so that list needs an entry
            // for each title.
            return titles.length;
        }

        /**
         * 得到当前操作的Fragment，根据position
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
