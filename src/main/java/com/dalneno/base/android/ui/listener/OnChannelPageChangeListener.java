/*
 * A ViewPager page-change listener whose three callbacks all do nothing, so a subclass can
 * override just the ones it needs.
 */
package com.dalneno.base.android.ui.listener;

import android.support.v4.view.ViewPager;

public class OnChannelPageChangeListener implements ViewPager.OnPageChangeListener{
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
