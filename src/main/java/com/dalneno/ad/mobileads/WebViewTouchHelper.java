/*
 * Each event given to handleTouchEvent is fed into a GestureDetector. When the detector recognises
 * a single tap, setLoaded is called on the current listener. setListener can swap the listener or
 * set it to null at any time. The callback reads the field when the tap happens, so with a null
 * listener taps do nothing.
 */
package com.dalneno.ad.mobileads;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tells the listener when a touch sequence was a tap, that is, a user click on the creative.
 */
public class WebViewTouchHelper {
    public interface TouchHelperListener {
        void setLoaded();
    }

    private final GestureDetector gestureDetector;
    private TouchHelperListener listener;

    public WebViewTouchHelper(Context context, TouchHelperListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (WebViewTouchHelper.this.listener != null) {
                    WebViewTouchHelper.this.listener.setLoaded();
                }
                // The return value only tells the detector the event was not consumed.
                // handleTouchEvent ignores the detector's result anyway.
                return false;
            }
        });
    }

    public void setListener(TouchHelperListener listener) {
        this.listener = listener;
    }

    public void handleTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }
}
