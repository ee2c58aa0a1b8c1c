/*
 * A ViewPager page transformer that shifts one child of each page, found by id, against the swipe
 * direction while that page is partly on screen, giving a parallax effect.
 */
package com.dalneno.android.news.ui.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalneno.base.android.mob.DebugLog;

/**
 * @desc 跟随滑动的Transformer
 */
public class ParallaxPagerTransformer implements ViewPager.PageTransformer {
    private int pageViewId;//pageView的控件id
    private float parallaxFactor = 0.4f;//滑动因子

    public ParallaxPagerTransformer(int pageViewId) {
        this.pageViewId = pageViewId;
    }

    @Override
    @TargetApi(11)
    public void transformPage(View view, float position) {

        if (view == null) {
            DebugLog.log("ParallaxPager", "There is no view");
        } else {
            View pageView = view.findViewById(pageViewId);

            // Only pages strictly between -1 and 1 move. For position 0.5 and a 1000 px wide
            // child, the offset is -(0.5 * 1000 * 0.4) = -200 px. Pages without that child are
            // skipped.
            if (pageView != null && Build.VERSION.SDK_INT > 11 && position > -1 && position < 1) {
                pageView.setTranslationX(-(position * pageView.getWidth() * parallaxFactor));
            }
        }
    }

}
