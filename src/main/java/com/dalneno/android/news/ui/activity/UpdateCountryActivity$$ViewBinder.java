/*
 * Binds the toolbar title, country list and loading spinner of the country screen, and routes the
 * back button to closeActivity. bind assigns each required view to its target field and attaches a
 * click listener to the back view. unbind clears the three fields. bind must run before the
 * activity uses recyclerView or loadingView.
 */
package com.dalneno.android.news.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

/**
 * 由butterknife Generator生成
 */
public class UpdateCountryActivity$$ViewBinder<T extends UpdateCountryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.toolbarTitle = (Button) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        target.loadingView = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.update_country_loading, "field 'loadingView'"), R.id.update_country_loading, "field 'loadingView'");
        // The back view is only given a listener here, so unbind has no field to clear for it.
        view = (View) finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeActivity();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing loadingView is what lets the activity ignore late results and messages through
        // its null check.
        target.toolbarTitle = null;
        target.recyclerView = null;
        target.loadingView = null;
    }
}
