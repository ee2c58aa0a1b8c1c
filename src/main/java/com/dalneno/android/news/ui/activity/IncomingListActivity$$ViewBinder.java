/*
 * Stores the title button from the source on the target and makes the back view close the activity
 * on a debounced click; unbind clears only the title field.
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
public class IncomingListActivity$$ViewBinder<T extends IncomingListActivity> implements ButterKnife.ViewBinder<T> { 
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) { 
        View view; 
        target.toolbarTitle = (Button) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'"); 
        // The back view is looked up only to attach the listener, so it is kept in no field and
        // unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.back, "method 'closeActivity'"); 
        view.setOnClickListener(
            new DebouncingOnClickListener() { 
                @Override
                public void doClick(View view) {
                    target.closeActivity(); } 
        });
    }
    @Override
    public void unbind(T target) { 
        target.toolbarTitle = null;
    }
}
