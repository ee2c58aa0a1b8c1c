package com.dalneno.ad.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.dalneno.ad.utils.DensityUtils;

/**
 * Loading images of DalnenoBrowser, built in code so the SDK needs no resources.
 */
public enum Drawables {
    /** An open ring; DalnenoBrowser spins it. */
    LOADING_PROGRESSBAR {
        @Override
        public Drawable createDrawable(Context context) {
            GradientDrawable ring = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.TRANSPARENT, Color.WHITE});
            ring.setShape(GradientDrawable.OVAL);
            ring.setStroke(DensityUtils.dpToPx(context, 4), 0x88FFFFFF);
            ring.setGradientType(GradientDrawable.SWEEP_GRADIENT);
            return ring;
        }
    },
    /** A small rounded bar in the middle of the ring. */
    LOADING_HOURGLASS {
        @Override
        public Drawable createDrawable(Context context) {
            GradientDrawable glass = new GradientDrawable();
            glass.setShape(GradientDrawable.RECTANGLE);
            glass.setCornerRadius(DensityUtils.dpToPx(context, 4));
            glass.setColor(Color.WHITE);
            return glass;
        }
    };

    public abstract Drawable createDrawable(Context context);
}
