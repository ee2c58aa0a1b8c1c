/*
 * Binds BannerHolder's ratio layout by resource id with ButterKnife, after the base holder's
 * bindings, and clears that field again on unbind.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.RatioLayout;

public class BannerHolder$$ViewBinder<T extends BannerHolder> extends BaseNewsViewHolder$$ViewBinder<T> {
    /**
     * Throws if the item layout lacks the ratio layout id.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.ratiolayout, "field 'mRatioLayout'");
        target.mRatioLayout = (RatioLayout) finder.castView(view, R.id.ratiolayout, "field 'mRatioLayout'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mRatioLayout = null;
    }
}
