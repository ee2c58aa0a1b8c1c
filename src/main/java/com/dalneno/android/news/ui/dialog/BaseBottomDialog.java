/*
 * Turns the base dialog into a full-width sheet pinned to the bottom edge. After the base applies
 * its centred style, this class overrides it, and on show it slides the decor view up over 350 ms.
 * Subclasses supply animators through createShowAnimator and createHideAnimator, which are created
 * fresh on each show and dismiss. Those animators play on the owner activity's decor view. With a
 * context that is not an activity there is no owner view, so playOn returns without animating.
 */
package com.dalneno.android.news.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;

/**
 * Dialog that slides up from the bottom over the full width. While it shows, the owner activity's
 * window plays showAnimator, and hideAnimator when it hides.
 */
public abstract class BaseBottomDialog<T extends BaseBottomDialog<T>> extends BaseDialog<T> {

    protected DialogAnimator showAnimator;
    protected DialogAnimator hideAnimator;

    public BaseBottomDialog(Context context) {
        super(context);
    }

    protected abstract DialogAnimator createShowAnimator();

    protected abstract DialogAnimator createHideAnimator();

    @Override
    protected void applyWindowStyle(Window window) {
        // The base sets the transparent background, centre gravity and 80% width first; the
        // gravity and full width set below then replace the last two, so this call must come
        // first.
        super.applyWindowStyle(window);
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        // The slide runs after super.show, once the window and its decor view exist.
        super.show();
        View content = getWindow() == null ? null : getWindow().getDecorView();
        if (content != null) {
            // Y moves from 1 to 0 of the view's own height, so the window starts one full height
            // below its resting place and rises into it.
            TranslateAnimation slideUp = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
            slideUp.setDuration(350L);
            content.startAnimation(slideUp);
        }
        DialogAnimator animator = createShowAnimator();
        if (animator != null) {
            animator.playOn(getOwnerView());
        }
    }

    @Override
    public void dismiss() {
        // The hide animator is started before super.dismiss, so the activity animates while the
        // dialog leaves.
        DialogAnimator animator = createHideAnimator();
        if (animator != null) {
            animator.playOn(getOwnerView());
        }
        super.dismiss();
    }

    private View getOwnerView() {
        if (context instanceof Activity) {
            return ((Activity) context).getWindow().getDecorView();
        }
        return null;
    }
}
