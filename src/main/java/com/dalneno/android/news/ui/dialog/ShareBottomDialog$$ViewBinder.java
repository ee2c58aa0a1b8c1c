/*
 * Binds ShareBottomDialog's views from its inflated layout. It resolves lyPlatForm, wires the
 * cancel button to cancelOperation, and clears the field again in unbind.
 */
package com.dalneno.android.news.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

@SuppressWarnings("unchecked")
public class ShareBottomDialog$$ViewBinder<T extends ShareBottomDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.lyPlatForm = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ly_platform, "field 'lyPlatForm'"), R.id.ly_platform, "field 'lyPlatForm'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.share_bottom_cancel, "method 'cancelOperation'");
        // A debouncing listener ignores a rapid repeat tap, so cancelOperation runs once for a
        // burst of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelOperation();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field is cleared; the click listener stays attached to the cancel view.
        target.lyPlatForm = null;
    }
}
