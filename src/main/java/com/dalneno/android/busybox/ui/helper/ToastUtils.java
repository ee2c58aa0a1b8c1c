/*
 * Static shorthands that show a toast with either the short or the long duration, from text or
 * from a string resource id. Each one builds and shows a new Toast at once.
 */
package com.dalneno.android.busybox.ui.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public final static void showShortToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public final static void showShortToast(Context context, int resid) {
        Toast.makeText(context, resid, Toast.LENGTH_SHORT).show();
    }

    public final static void showLongToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public final static void showLongToast(Context context, int resid) {
        Toast.makeText(context, resid, Toast.LENGTH_LONG).show();
    }
}
