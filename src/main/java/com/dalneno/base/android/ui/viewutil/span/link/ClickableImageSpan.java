/*
 * An image span with an onClick hook, which SpanLinkMovementMethod calls when the image is tapped.
 */
package com.dalneno.base.android.ui.viewutil.span.link;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 可点击的图片span，点击由SpanLinkMovementMethod分发
 */
public abstract class ClickableImageSpan extends SafeImageSpan {

    public ClickableImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public abstract void onClick(View widget);
}
