/*
 * Static helpers for display density, screen size and status bar height, and one for enlarging a
 * view's touch area through its parent's TouchDelegate.
 */
package com.dalneno.base.android.ui.viewutil;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;

/**
 * 屏幕尺寸相关工具
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to nearest: 3dp at density 1.5 is 4.5 + 0.5, giving 5px.
        return (int) (dp * getScreenDensity(context) + 0.5f);
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the usable display, without the navigation bar.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕的物理高度（含状态栏和导航栏）
     */
    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Falls back to the display-metrics height when there is no WindowManager or the API level
        // is below 17, where getRealSize doesn't exist.
        if (wm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getScreenHeight(context);
        }
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen by name; if it isn't found, 24dp is used.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return dp2px(context, 24);
    }

    /**
     * 扩大view的点击区域
     *
     * @param view 要扩大的view，须已有父view
     * @param dp   四周各扩大的距离(dp)
     */
    public static void expandTouchArea(final View view, final int dp) {
        // Returns silently when the view has no parent; the parent is assumed to be a View.
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Posted so getHitRect runs after layout and reads real bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                int extra = dp2px(view.getContext(), dp);
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.left -= extra;
                bounds.top -= extra;
                bounds.right += extra;
                bounds.bottom += extra;
                // Example: 10dp at density 2 grows each side by 20px. A parent holds one
                // TouchDelegate, so a later call for another child of the same parent replaces
                // this one.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
