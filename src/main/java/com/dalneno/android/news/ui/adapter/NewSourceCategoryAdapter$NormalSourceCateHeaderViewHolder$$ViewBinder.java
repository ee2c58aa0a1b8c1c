/*
 * Fills and clears the two text fields of the category title row holder. `bind` looks up
 * `category_name` and `category_more` in the source view, and the required lookup fails if either
 * view is absent; `unbind` sets both fields back to null.
 */
package com.dalneno.android.news.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class NewSourceCategoryAdapter$NormalSourceCateHeaderViewHolder$$ViewBinder<T extends NewSourceCategoryAdapter.NormalSourceCateHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mCateName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.category_name, "field 'mCateName'"), R.id.category_name, "field 'mCateName'");
        target.mMore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.category_more, "field 'mMore'"), R.id.category_more, "field 'mMore'");
    }

    @Override
    public void unbind(T target) {
        target.mCateName = null;
        target.mMore = null;
    }
}
