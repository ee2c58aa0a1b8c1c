/*
 * Wires ArticleDetailActivity's bound view fields from its layout and links the back view to
 * closeActivity. bind must run after the content view is set, and unbind clears the fields again.
 */
package com.dalneno.android.news.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.detail.ArticleDetailHeaderLayout;
import com.dalneno.android.news.ui.view.CommonDetailBottomBar;

public class ArticleDetailActivity$$ViewBinder<T extends ArticleDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field name when the id is missing, and castView
        // converts the view to the field's type. The toolbar field is filled from the view with id
        // tabs.
        target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field \'toolbar\'"), R.id.tabs, "field \'toolbar\'");
        target.frameLayout = finder.castView((View) finder.findRequiredView(source, R.id.content_layout, "field \'frameLayout\'"), R.id.content_layout, "field \'frameLayout\'");
        target.commonDetailBottomBar = finder.castView((View) finder.findRequiredView(source, R.id.share_and_favourites, "field \'commonDetailBottomBar\'"), R.id.share_and_favourites, "field \'commonDetailBottomBar\'");
        target.articleDetailHeaderLayout = finder.castView((View) finder.findRequiredView(source, R.id.head_layout, "field \'articleDetailHeaderLayout\'"), R.id.head_layout, "field \'articleDetailHeaderLayout\'");
        ((View) finder.findRequiredView(source, R.id.back, "method \'closeActivity\'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeActivity();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the four view fields are cleared here; the listener set on the back view in bind
        // stays on that view.
        target.toolbar = null;
        target.frameLayout = null;
        target.commonDetailBottomBar = null;
        target.articleDetailHeaderLayout = null;
    }
}
