/*
 * Looks up each view GifDetailActivity needs in the given source by resource id, casts it to the
 * field's declared type and stores it on the target. It also wires the retry icon's click to the
 * activity's reload method, and unbind clears the same nine fields again. bind must run after the
 * activity's layout is set, because every lookup is required and fails when an id is absent.
 */
package com.dalneno.android.news.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.CommonDetailBottomBar;
import com.dalneno.base.android.ui.view.RatioLayout;

/**
 * 由butterknife Generator生成
 */
public class GifDetailActivity$$ViewBinder<T extends GifDetailActivity> implements ButterKnife.ViewBinder<T> { 
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) { 
        // Holds the retry icon separately because it is both stored in a field and given a click
        // listener.
        View view; 
        // The string passed with each lookup names the field in the error raised when the id is
        // missing or the view has another type.
        target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'"); 
        target.mLoadingContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_loading_container, "field 'mLoadingContainer'"), R.id.fl_loading_container, "field 'mLoadingContainer'"); 
        target.mRatiolayout = (RatioLayout) finder.castView((View) finder.findRequiredView(source, R.id.ratiolayout, "field 'mRatiolayout'"), R.id.ratiolayout, "field 'mRatiolayout'"); 
        target.mNoNetworkContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.no_network, "field 'mNoNetworkContainer'"), R.id.no_network, "field 'mNoNetworkContainer'"); 
        view = (View) finder.findRequiredView(source, R.id.no_network_image_click, "field 'mNoNetworkImage' and method 'clickNoNetWorkIconToRequestMsg'"); 
        target.mNoNetworkImage = (ImageView) finder.castView(view, R.id.no_network_image_click, "field 'mNoNetworkImage'"); 
        // The debouncing listener drops a click that follows another too closely, so rapid taps on
        // the retry icon do not start several reloads.
        view.setOnClickListener(
            new DebouncingOnClickListener() { 
                @Override
                public void doClick(View view) {
                    target.clickNoNetWorkIconToRequestMsg(); } 
        });
        // These two fields are typed as plain View, so no cast is needed.
        target.detailContentLayout = (View) finder.findRequiredView(source, R.id.detail_content, "field 'detailContentLayout'"); 
        target.loadingContainer = (View) finder.findRequiredView(source, R.id.loading_container, "field 'loadingContainer'"); 
        target.playerLayout = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.player_controls, "field 'playerLayout'"), R.id.player_controls, "field 'playerLayout'"); 
        target.mCommonDetailBottomBar = (CommonDetailBottomBar) finder.castView((View) finder.findRequiredView(source, R.id.share_and_favourites, "field 'mCommonDetailBottomBar'"), R.id.share_and_favourites, "field 'mCommonDetailBottomBar'");
    }
    @Override
    public void unbind(T target) { 
        // Only references are cleared; the click listener set in bind stays on the retry icon.
        target.mToolbar = null;
        target.mLoadingContainer = null;
        target.mRatiolayout = null;
        target.mNoNetworkContainer = null;
        target.mNoNetworkImage = null;
        target.detailContentLayout = null;
        target.loadingContainer = null;
        target.playerLayout = null;
        target.mCommonDetailBottomBar = null;
    }
}
