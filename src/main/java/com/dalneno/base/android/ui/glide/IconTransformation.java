/*
 * Rounded-corner transformation for icons: a 4dp radius converted to whole pixels, with no margin.
 */
package com.dalneno.base.android.ui.glide;

import android.content.Context;

import com.dalneno.base.android.ui.transform.RoundedCornersTransformation;

/**
 * 来源图标：4dp圆角
 */
public class IconTransformation extends RoundedCornersTransformation {

    public IconTransformation(Context context) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 2.75 the value is
        // 11.5, which becomes 11px.
        super(context, (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f), 0);
    }
}
