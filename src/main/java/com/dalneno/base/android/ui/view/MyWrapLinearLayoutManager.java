/*
 * A LinearLayoutManager whose layout pass swallows IndexOutOfBoundsException, so such an error
 * during child layout ends that pass instead of crashing. The error is logged only when
 * DebugLog.isDebug is set.
 */
package com.dalneno.base.android.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dalneno.base.android.mob.DebugLog;

/**
 * 在布局子View时捕获IndexOutOfBoundsException.
 */
public class MyWrapLinearLayoutManager extends LinearLayoutManager {

    public MyWrapLinearLayoutManager(Context context) {
        super(context);
    }

    public MyWrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MyWrapLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Because the exception is swallowed, the children stay as far as super got before it was
        // thrown, and nothing here retries the layout.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            if (DebugLog.isDebug) {
                DebugLog.log("MyWrapLinearLayoutManager", " onLayoutChildren(): IndexOutOfBoundsException");
            }
        }
    }
}
