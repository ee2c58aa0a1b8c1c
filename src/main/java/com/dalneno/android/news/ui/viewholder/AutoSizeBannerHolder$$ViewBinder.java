/*
 * Binds AutoSizeBannerHolder with ButterKnife: after the base holder's views are bound, it looks
 * up five views by resource id and casts each into the matching holder field. unbind calls the
 * base unbind first, then clears the same five fields.
 */
package com.dalneno.android.news.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.ImageView.TopCropImageView;

public class AutoSizeBannerHolder$$ViewBinder<T extends AutoSizeBannerHolder> extends BaseNewsViewHolder$$ViewBinder<T> {
    /**
     * Required lookups throw when an id is absent from the item layout; the quoted field names are
     * used only in those error messages.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.iv_simple, "field 'simpleImage'");
        target.simpleImage = (TopCropImageView) finder.castView(view, R.id.iv_simple, "field 'simpleImage'");
        view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTips'");
        target.mTips = (LinearLayout) finder.castView(view, R.id.tv_tips, "field 'mTips'");
        view = finder.findRequiredView(source, R.id.tv_tips_num, "field 'mTipsNum'");
        target.mTipsNum = (TextView) finder.castView(view, R.id.tv_tips_num, "field 'mTipsNum'");
        view = finder.findRequiredView(source, R.id.tv_full_image_tip, "field 'mTipsFullImage'");
        target.mTipsFullImage = (TextView) finder.castView(view, R.id.tv_full_image_tip, "field 'mTipsFullImage'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    }

    /**
     * Nulling the fields drops the holder's references to the item views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.simpleImage = null;
        target.mTips = null;
        target.mTipsNum = null;
        target.mTipsFullImage = null;
        target.mRecyclerView = null;
    }
}
