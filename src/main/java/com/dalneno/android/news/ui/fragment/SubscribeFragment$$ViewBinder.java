/*
 * Binds SubscribeFragment's four annotated fields to views looked up by id in the given source;
 * findRequiredView fails when a view is missing and uses the quoted field name in its message, and
 * castView converts each found view to the field's type. unbind nulls the same four fields so the
 * fragment no longer holds references to the views.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class SubscribeFragment$$ViewBinder<T extends SubscribeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ly_occupied, "field 'lySourceNewsView'");
        target.lySourceNewsView = finder.castView(view, R.id.ly_occupied, "field 'lySourceNewsView'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'mPagerSlidingTabStrip'");
        target.mPagerSlidingTabStrip = finder.castView(view, R.id.tabs, "field 'mPagerSlidingTabStrip'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.view_follow_recommend, "field 'mFollowSourceRecommendView'");
        target.mFollowSourceRecommendView = finder.castView(view, R.id.view_follow_recommend, "field 'mFollowSourceRecommendView'");
    }

    @Override
    public void unbind(T target) {
        target.lySourceNewsView = null;
        target.mPagerSlidingTabStrip = null;
        target.mViewPager = null;
        target.mFollowSourceRecommendView = null;
    }
}
