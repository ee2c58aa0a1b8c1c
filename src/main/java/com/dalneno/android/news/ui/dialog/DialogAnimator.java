/*
 * Holds an AnimatorSet that subclasses fill in animate(View). Each playOn cancels the previous
 * run, creates a new set, lets animate add to it and starts it. For a null view, playOn does
 * nothing.
 */
package com.dalneno.android.news.ui.dialog;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * An animation played on a view while a dialog shows or hides. Subclasses fill animatorSet in
 * animate(View); playOn runs it.
 */
public abstract class DialogAnimator {

    /**
     * Replaced on every playOn, so animate must add to the field as it is at call time.
     */
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void animate(View view);

    public void playOn(View view) {
        if (view == null) {
            return;
        }
        // a fresh set each time, as animate adds its animators to it
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        animate(view);
        animatorSet.start();
    }
}
