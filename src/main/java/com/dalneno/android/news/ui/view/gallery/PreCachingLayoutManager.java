/*
 * A LinearLayoutManager that asks RecyclerView to lay out extra off-screen space so items beyond
 * the viewport are bound ahead of scrolling. The constructor reads the display metrics once and
 * picks a multiplier from the density bucket. It shrinks that multiplier when the physical screen
 * diagonal exceeds a per-bucket reference size, then multiplies the screen length along the scroll
 * axis by it. getExtraLayoutSpace returns the stored result.
 */
package com.dalneno.android.news.ui.view.gallery;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.dalneno.base.android.mob.DebugLog;

public class PreCachingLayoutManager extends LinearLayoutManager {

    /**
     * -1 means not computed; it stays non-positive for an orientation other than HORIZONTAL or
     * VERTICAL, so the 600 fallback applies.
     */
    private int extraSpace = -1;

    public PreCachingLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        computeExtraSpace(context, orientation);
    }

    private void computeExtraSpace(Context context, int orientation){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        float widthDpi=dm.xdpi;
        float heightDpi=dm.ydpi;
        float widthInches=dm.widthPixels/widthDpi;
        float heightInches=dm.heightPixels/heightDpi;

        float dpi = dm.densityDpi; // 屏幕像素密度，取值为 120/160/213/240/320/480/640
        // These defaults, multiplier 1 and reference 4 inches, hold for density buckets the switch
        // does not list.
        float micDpi = 1;
        String densityString = "N/A";
        float de = 4;
        switch ((int) dpi) {
            case DisplayMetrics.DENSITY_LOW: // 120 ldpi
                densityString = "ldpi";
                micDpi = 1f;
                de = 3.7f;
                break;
            case DisplayMetrics.DENSITY_MEDIUM: // 160 mdpi
                densityString = "mdpi";
                micDpi = 1.2f;
                de = 3.7f;
                break;
            case DisplayMetrics.DENSITY_HIGH: // 240 hdpi
                densityString = "hdpi";
                micDpi = 1.5f;
                de = 4f;
                break;
            case DisplayMetrics.DENSITY_TV: // 213 tvdpi
                densityString = "tvdpi";
                micDpi = 1.2f;
                de = 3.7f;
                break;
            case DisplayMetrics.DENSITY_XHIGH: // 320 xhdpi
                densityString = "xhdpi";
                micDpi = 2f;
                de = 4.7f;
                break;
            case DisplayMetrics.DENSITY_XXHIGH: // 480 xxhdpi
                densityString = "xxhdpi";
                micDpi = 3f;
                de = 5f;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH: // 640 xxxhdpi
                densityString = "xxxhdpi";
                micDpi = 3.5f;
                de = 6f;
                break;
        }
        // The diagonal comes from the physical xdpi/ydpi, not from the densityDpi bucket.
        double screenInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

        double depth = de;

        // 屏幕尺寸超过参考尺寸时按比例缩小倍率
        float density = micDpi;
        // For example, xhdpi (2, 4.7) on a 6.0-inch screen gives a≈0.783; the gap of 1.3 is at
        // least 1, so density≈2*0.783*0.8≈1.25. On a 5.5-inch screen it gives 2*4.7/5.5≈1.71.
        if(screenInches > depth){
            float a = (float)(depth/screenInches);
            if(screenInches - depth < 1.0){
                density = micDpi*a*1.0f;
            }else {
                density = micDpi*a*0.8f;
            }
        }

        // For example, a 1080 px width with density 1.25 gives about 1350 px of extra space.
        if(orientation == LinearLayoutManager.HORIZONTAL){
            extraSpace = (int)(dm.widthPixels*density);
        }else if(LinearLayoutManager.VERTICAL == orientation){
            extraSpace = (int)(dm.heightPixels*density);
        }

        if(DebugLog.DEBUG) DebugLog.d("PreCachingLayoutManager",densityString+" -- "+density+" -- "+de+" -- ");
    }

    /**
     * 预加载的额外布局空间，未计算出时默认为600
     */
    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // extraSpace is set only in the constructor, so this value stays fixed for the manager's
        // lifetime.
        return extraSpace > 0 ? extraSpace : 600;
    }

}
