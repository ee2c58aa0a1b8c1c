/*
 * Callbacks for touch gestures on a view: raw touches with a distance, pinch scaling with
 * direction and previous distance, and clicks.
 */
package com.dalneno.android.news.ui.listener;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public interface GestureCallback {

    void onTouch(MotionEvent event, int distance);

    void onScale(ScaleGestureDetector gesture, boolean isZoomOut, int preDistance);

    void onViewClick(View view);

    void onViewLongClick(View view);
}
