/*
 * Back-handling page that keeps a child pager and its adapter for subclasses. bindPager only
 * stores the two references and does not connect the adapter to the pager, so the subclass must do
 * that. The other two methods pass straight through to the inherited isFragmentVisible and
 * sendEmptyMessage.
 */
package com.dalneno.base.android.ui.fragments;

import android.support.v4.view.ViewPager;

import com.dalneno.base.android.mob.AMApplication;

/**
 * A page that hosts its own pager of child pages.
 */
public class ViewPagerFragment<A extends AMApplication> extends BackHandleFragment<A> {

    protected ViewPager viewPager;

    protected FixFragmentStatePagerAdapter pagerAdapter;

    /**
     * 绑定分页控件及其适配器
     */
    protected void bindPager(ViewPager viewPager, FixFragmentStatePagerAdapter pagerAdapter) {
        this.viewPager = viewPager;
        this.pagerAdapter = pagerAdapter;
    }

    /** Same as isFragmentVisible: whether this tab is the one the user sees. */
    public boolean isTabVisible() {
        return isFragmentVisible();
    }

    /**
     * Posts an empty message to this fragment's own handleMessage.
     */
    protected void postMessage(int what) {
        sendEmptyMessage(what);
    }
}
