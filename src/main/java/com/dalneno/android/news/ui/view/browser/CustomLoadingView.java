/*
 * Replaces the empty-state view of LoadingStateHelper with a caller-supplied one. That view is
 * either inflated from a layout resource or given ready-made, and is added hidden to the container
 * after the parent's attach has run.
 */
package com.dalneno.android.news.ui.view.browser;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.base.android.ui.viewutil.ViewGroupUtils;

public class CustomLoadingView extends LoadingStateHelper {

    private Context context;
    private int layoutRes;
    private View customView;

    public CustomLoadingView(Context context, @LayoutRes int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public CustomLoadingView(Context context, View customView){
        this.context = context;
        this.customView = customView;
    }

    @Override
    public void attach(ViewGroup container, View.OnClickListener clickListener) {
        super.attach(container, clickListener);
        // Whatever emptyView super.attach left is detached first, so it does not stay in the
        // container next to the replacement.
        if(emptyView != null) ViewGroupUtils.removeFromParent(emptyView);

        // A nonzero layout resource wins over a supplied view. With neither, emptyView keeps what
        // super.attach set, and that view is detached and then re-added hidden.
        if(layoutRes == 0 && customView != null){
            emptyView = customView;
        }else if(layoutRes != 0){
            emptyView = View.inflate(this.context, layoutRes, null);
        }

        ViewGroupUtils.addHiddenView(container, emptyView);
    }

}
