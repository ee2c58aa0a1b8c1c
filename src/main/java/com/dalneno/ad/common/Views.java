package com.dalneno.ad.common;

import android.view.View;
import android.view.ViewGroup;

public class Views {
    /**
     * Detaches the view from its parent, if it has a ViewGroup parent.
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
