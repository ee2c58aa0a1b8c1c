/*
 * Binds NewsListActivityBase's views: it looks up the toolbar title, stores it in toolbarTitle,
 * and routes clicks on the back view to closeActivity through a debouncing listener. unbind clears
 * only the field; the click listener stays on the view.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

/**
 * 由butterknife Generator生成
 */
public class NewsListActivityBase$$ViewBinder<T extends NewsListActivityBase> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, and castView requires a Button, so the
        // bound layout must contain toolbar_title as a Button and a back view.
        target.toolbarTitle = (Button) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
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
        target.toolbarTitle = null;
    }
}
