/*
 * Extends LinkMovementMethod so that taps on a ClickableImageSpan fire its onClick, and passes all
 * other touches to the base class.
 */
package com.dalneno.base.android.ui.viewutil.span.link;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * LinkMovementMethod that also dispatches taps on ClickableImageSpan. Other touches behave as in
 * LinkMovementMethod.
 */
public class SpanLinkMovementMethod extends LinkMovementMethod {

    /**
     * One shared instance, created on first use.
     */
    private static SpanLinkMovementMethod instance;

    public static SpanLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new SpanLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts the touch to layout coordinates by removing padding and adding the current
            // scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                ClickableImageSpan[] spans = buffer.getSpans(offset, offset, ClickableImageSpan.class);
                // The x check stops a tap past the end of a line from hitting a span on its last
                // character.
                if (spans.length > 0 && x <= layout.getLineRight(line)) {
                    if (action == MotionEvent.ACTION_UP) {
                        // The click fires on UP only, and when spans overlap the last one returned
                        // wins.
                        spans[spans.length - 1].onClick(widget);
                    }
                    // DOWN is consumed too, so the UP for the same gesture comes back here.
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
