/*
 * Binds FollowSourceRecommendView's fields for ButterKnife: bind casts the recommend layout,
 * recycler view, confirm button and count text into fields, takes the bottom frame both as a field
 * and as a debounced click target that calls recommendConfirm, and unbind sets all five fields
 * back to null. Each lookup uses findRequiredView, so a layout missing any of these ids fails at
 * bind time.
 */
package com.dalneno.android.news.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class FollowSourceRecommendView$$ViewBinder<T extends FollowSourceRecommendView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.rlRecommendView = finder.castView((View) finder.findRequiredView(source, R.id.rl_recommend_occupied, "field 'rlRecommendView'"), R.id.rl_recommend_occupied, "field 'rlRecommendView'");
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recommend_recyclerView, "field 'mRecyclerView'"), R.id.recommend_recyclerView, "field 'mRecyclerView'");
        target.btnConfirm = finder.castView((View) finder.findRequiredView(source, R.id.btn_recommend_confirm, "field 'btnConfirm'"), R.id.btn_recommend_confirm, "field 'btnConfirm'");
        target.tvConfirmNum = finder.castView((View) finder.findRequiredView(source, R.id.recommend_confirm_num, "field 'tvConfirmNum'"), R.id.recommend_confirm_num, "field 'tvConfirmNum'");
        View view;
        // A single lookup serves both the field and the click listener, because both use the
        // fl_bottom_view id.
        view = (View) finder.findRequiredView(source, R.id.fl_bottom_view, "field 'flBottomConfirmView' and method 'recommendConfirm'");
        target.flBottomConfirmView = finder.castView(view, R.id.fl_bottom_view, "field 'flBottomConfirmView'");
        // DebouncingOnClickListener ignores clicks that follow one another too closely, so quick
        // repeated taps do not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.recommendConfirm();
            }
        });
    }

    @Override

    public void unbind(T target) {
        target.rlRecommendView = null;
        target.mRecyclerView = null;
        target.btnConfirm = null;
        target.tvConfirmNum = null;
        target.flBottomConfirmView = null;
    }
}
