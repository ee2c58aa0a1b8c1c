/*
 * Binds five views of MainActivitiesDialog by resource id into its package-level fields and nulls
 * them again on unbind. findRequiredView gets each field's description for the error it raises
 * when a view is missing, and castView casts the found view to the field's type. ButterKnife.bind
 * in the dialog's initContent runs bind; unbind only clears the fields and leaves any listeners on
 * the views.
 */
package com.dalneno.android.news.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class MainActivitiesDialog$$ViewBinder<T extends MainActivitiesDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mIconImageView, "field 'mIconImageView'");
        target.mIconImageView = finder.castView(view, R.id.mIconImageView, "field 'mIconImageView'");
        view = finder.findRequiredView(source, R.id.mContentTextView, "field 'mContentTextView'");
        target.mContentTextView = finder.castView(view, R.id.mContentTextView, "field 'mContentTextView'");
        view = finder.findRequiredView(source, R.id.mLeftBtn, "field 'mLeftBtn'");
        target.mLeftBtn = finder.castView(view, R.id.mLeftBtn, "field 'mLeftBtn'");
        view = finder.findRequiredView(source, R.id.mRightBtn, "field 'mRightBtn'");
        target.mRightBtn = finder.castView(view, R.id.mRightBtn, "field 'mRightBtn'");
        view = finder.findRequiredView(source, R.id.mCloseImageView, "field 'mCloseImageView'");
        target.mCloseImageView = finder.castView(view, R.id.mCloseImageView, "field 'mCloseImageView'");
    }

    @Override
    public void unbind(T target) {
        target.mIconImageView = null;
        target.mContentTextView = null;
        target.mLeftBtn = null;
        target.mRightBtn = null;
        target.mCloseImageView = null;
    }
}
