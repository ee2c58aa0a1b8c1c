/*
 * Image view that stops a Glide GifDrawable's animation whenever it is detached from the window;
 * stopAnimation ignores any other drawable, including null.
 */
package com.dalneno.android.news.ui.view.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifImageView extends AppCompatImageView {

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    public void stopAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();

        }
    }

    /**
     * This protected no-argument constructor hands the superclass a null context.
     */
    protected GifImageView() {
        super(null);
    }

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
