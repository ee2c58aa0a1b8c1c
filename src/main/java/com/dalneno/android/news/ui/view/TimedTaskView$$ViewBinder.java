/*
 * ButterKnife binder for TimedTaskView. bind looks up each required child by id in the source,
 * casts it into the target's package-private field, and attaches a debounced click listener that
 * calls target.click(). unbind nulls the three fields again.
 */
package com.dalneno.android.news.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class TimedTaskView$$ViewBinder<T extends TimedTaskView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_task_clock, "field 'ivTaskClock'");
        target.ivTaskClock = finder.castView(view, R.id.iv_task_clock, "field 'ivTaskClock'");
        view = finder.findRequiredView(source, R.id.countdown_view, "field 'countdownView'");
        target.countdownView = finder.castView(view, R.id.countdown_view, "field 'countdownView'");
        view = finder.findRequiredView(source, R.id.iv_task_award, "field 'ivCashingPrize'");
        target.ivCashingPrize = finder.castView(view, R.id.iv_task_award, "field 'ivCashingPrize'");
        // The frame is looked up only for its click handler and is not kept in a field;
        // DebouncingOnClickListener drops clicks that arrive right after a previous one.
        view = finder.findRequiredView(source, R.id.ly_task_time_frame, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click();
            }
        });
    }
    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listener stays on the frame view.
        target.ivTaskClock = null;
        target.countdownView = null;
        target.ivCashingPrize = null;
    }
}
