/*
 * Moves views with animations: a fade that shows or hides one view, a combined scale and fade that
 * swaps between two views, and a plain vertical shift. Both animated methods set visibility before
 * starting, so the incoming view is drawn during the animation. They set it again in an end
 * listener, so the outgoing view ends hidden.
 */
package com.dalneno.android.news.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewOffsetUtils {

    /** Fades the view in (VISIBLE) or out (GONE at the end). */
    public static void animateVisibility(final View view, final boolean show, long duration, long delay) {
        view.animate().cancel();
        if (show) {
            // Fading in always starts from alpha 0; fading out starts from whatever alpha the view
            // has now.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(show ? 1f : 0f).setDuration(duration).setStartDelay(delay)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view keeps the same property animator between calls, so the listener
                        // is removed here; otherwise it would fire again for later animations of
                        // this view.
                        view.animate().setListener(null);
                        if (!show) view.setVisibility(View.GONE);
                    }
                }).start();
    }

    /**
     * Scale and alpha transition between two views: enlarge grows "to" out of "from", otherwise
     * "to" shrinks back and "from" shows again.
     */
    public static void animateOffset(final View from, final View to, final boolean enlarge, long duration, long delay) {
        // The "to" view starts at the size of "from": from 100 px wide and to 400 px gives 0.25.
        // Before layout, a width of 0 falls back to 0.5.
        float scale = (to.getWidth() == 0 || from.getWidth() == 0) ? 0.5f : (float) from.getWidth() / to.getWidth();
        to.setVisibility(View.VISIBLE);
        from.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(to, "scaleX", enlarge ? scale : 1f, enlarge ? 1f : scale),
                ObjectAnimator.ofFloat(to, "scaleY", enlarge ? scale : 1f, enlarge ? 1f : scale),
                ObjectAnimator.ofFloat(to, "alpha", enlarge ? 0f : 1f, enlarge ? 1f : 0f),
                ObjectAnimator.ofFloat(from, "alpha", enlarge ? 1f : 0f, enlarge ? 0f : 1f));
        set.setDuration(duration);
        set.setStartDelay(delay);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (enlarge) {
                    from.setVisibility(View.INVISIBLE);
                } else {
                    to.setVisibility(View.GONE);
                }
                // "from" is restored to full alpha, so it shows fully the next time it is made
                // visible.
                from.setAlpha(1f);
            }
        });
        set.start();
    }

    /** Shifts the view vertically by px. */
    public static void offset(View view, int px) {
        // Adds to the current translation, so two calls with 10 shift the view by 20.
        view.setTranslationY(view.getTranslationY() + px);
    }
}
