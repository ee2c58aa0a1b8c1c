/*
 * Connects PraiseOrTrampleView's four annotated fields to views looked up by id in the given
 * source. It also routes clicks on the two layout containers to praise() and trample(). unbind
 * clears the field references again.
 */
package com.dalneno.android.news.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class PraiseOrTrampleView$$ViewBinder<T extends PraiseOrTrampleView>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description when the id is absent, so the layout
        // must contain all four views.
        target.ivPraise = finder.castView((View) finder.findRequiredView(source, R.id.iv_praise, "field 'ivPraise'"), R.id.iv_praise, "field 'ivPraise'");
        target.tvPraiseNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_praise_num, "field 'tvPraiseNum'"), R.id.tv_praise_num, "field 'tvPraiseNum'");
        View view = finder.findRequiredView(source, R.id.ly_trample, "field 'lyTrample' and method 'trample'");
        target.lyTrample = finder.castView(view, R.id.ly_trample, "field 'lyTrample'");
        // DebouncingOnClickListener drops clicks that arrive right after another click, so a quick
        // double tap reaches trample or praise only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.trample();
            }
        });
        view = finder.findRequiredView(source, R.id.ly_praise, "field 'lyPraise' and method 'praise'");
        target.lyPraise = finder.castView(view, R.id.ly_praise, "field 'lyPraise'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.praise();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners stay attached to the views.
        target.ivPraise = null;
        target.tvPraiseNum = null;
        target.lyTrample = null;
        target.lyPraise = null;
    }
}
