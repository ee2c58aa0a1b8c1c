/*
 * Meant for an activity's teardown. One method reaches into InputMethodManager through reflection
 * and nulls the view fields that belong to this activity. The other walks the window's view tree,
 * removing background drawable callbacks and click and touch listeners. Both swallow every
 * Throwable, so neither throws to the caller.
 */
package com.dalneno.android.news.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Drops references that keep a destroyed Activity alive.
 */
public class ActivityCleanupUtil {

    /** Clears InputMethodManager's view fields that still point into this activity. */
    public static void clearReferences(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // A field missing on the running platform makes getDeclaredField throw; that name is
        // skipped and the remaining names are still tried.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // Only views created with this activity as context are cleared, so a view served
                // for another window keeps its reference.
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /** Walks the decor view and drops drawable callbacks and click listeners. */
    public static void clearCallbacks(Activity activity) {
        try {
            // Any exception inside the walk ends it and leaves the remaining views as they were.
            clearView(activity.getWindow().getDecorView());
        } catch (Throwable ignored) {
        }
    }

    private static void clearView(View view) {
        Drawable background = view.getBackground();
        if (background != null) background.setCallback(null);
        view.setOnClickListener(null);
        view.setOnTouchListener(null);
        // Children of AdapterView subclasses are not visited.
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearView(group.getChildAt(i));
            }
        }
    }
}
