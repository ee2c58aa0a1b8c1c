/*
 * A RecyclerView that, on every touch event it receives, asks its parent chain not to intercept
 * touches before handling the event as usual. This keeps enclosing scrolling containers from
 * taking a gesture over from this list.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoHorScrollRecyclerView  extends RecyclerView {

    public NoHorScrollRecyclerView(Context context) {
        super(context);
    }

    public NoHorScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoHorScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }


}
