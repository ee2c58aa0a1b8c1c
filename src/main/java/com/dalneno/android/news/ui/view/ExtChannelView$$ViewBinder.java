/*
 * Wires ExtChannelView to its layout for ButterKnife: bind looks up the description TextView for
 * extChannelDesc and puts a debounced click listener on the entrance view that calls
 * extChannelEntrance; unbind clears the field.
 */
package com.dalneno.android.news.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class ExtChannelView$$ViewBinder<T extends ExtChannelView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.extChannelDesc = finder.castView((View) finder.findRequiredView(source, R.id.ext_channel_desc, "field 'extChannelDesc'"), R.id.ext_channel_desc, "field 'extChannelDesc'");
        View view;
        // findRequiredView fails when the id is absent, so every layout this view inflates must
        // contain the entrance view.
        view = (View) finder.findRequiredView(source, R.id.ext_channel_entrance, "method 'extChannelEntrance'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.extChannelEntrance();
            }
        });
    }

    @Override

    public void unbind(T target) {
        target.extChannelDesc = null;
    }
}
