/*
 * Binds the favourites screen through ButterKnife. The edit button is stored in btnEditMode and
 * given a debounced click that calls favoriteEdit, while the back view only gets a debounced click
 * that calls closeActivity. unbind clears btnEditMode and leaves both listeners on their views.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class FavouriteActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.FavouriteActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the field and the click handler, so the description names both
        // uses and a missing view reports both.
        view = finder.findRequiredView(source, R.id.btn_favorite_edit, "field 'btnEditMode' and method 'favoriteEdit'");
        target.btnEditMode = finder.castView(view, R.id.btn_favorite_edit, "field 'btnEditMode'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.favoriteEdit();
            }
        });
        ((View) finder.findRequiredView(source, R.id.back, "method 'closeActivity'")).setOnClickListener(
                    new DebouncingOnClickListener() {
                    @Override public void doClick(View clicked) {
                        target.closeActivity();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.btnEditMode = null;
    }
}
