/*
 * Attaches the detail activity's views to its fields by id and wires the retry image's click to
 * clickToCheckNetWork(); unbind() clears those fields again. findRequiredView fails at bind time
 * when the id is missing from the source, and the description string names the field or method in
 * that failure.
 */
package com.dalneno.android.news.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.RatioLayout;

public class SimpleGifDetailActivity$$ViewBinder<T extends SimpleGifDetailActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // castView converts the found view to the field's declared type, so a layout element of
        // the wrong type fails here during binding rather than at first use.
        target.mGifView = finder.castView(finder.findRequiredView(source,
                R.id.iv_simple, "field 'mGifView'"), R.id.iv_simple, "field 'mGifView'");

        target.mToolbar = finder.castView(finder.findRequiredView(source,
                R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");

        target.mLoadingContainer = finder.castView(finder.findRequiredView(source, R.id.fl_loading_container,
                "field 'mLoadingContainer'"), R.id.fl_loading_container, "field 'mLoadingContainer'");

        target.mRatioLayout = finder.castView(finder.findRequiredView(source, R.id.ratiolayout,
                "field 'mRatioLayout'"), R.id.ratiolayout, "field 'mRatioLayout'");

        target.mNoNetWorkLTip = finder.castView(finder.findRequiredView(source, R.id.no_network,
                "field 'mNoNetWorkLTip'"), R.id.no_network, "field 'mNoNetWorkLTip'");

        View view;
        view = finder.findRequiredView(source, R.id.no_network_image_click, "method 'clickToCheckNetWork'");
        // DebouncingOnClickListener drops clicks that come too soon after an earlier one, so rapid
        // taps on the retry image don't each start a reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickToCheckNetWork();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the five view references are cleared; the click listener set in bind() is not
        // removed here.
        target.mGifView = null;
        target.mToolbar = null;
        target.mLoadingContainer = null;
        target.mRatioLayout = null;
        target.mNoNetWorkLTip = null;
    }
}
