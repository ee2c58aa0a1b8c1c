/*
 * Caps a TextView's text at a character count, either with a trailing ellipsis or by plain
 * cutting.
 */
package com.dalneno.base.android.ui.viewutil;

import android.widget.TextView;

/**
 * 按字数截断文本
 */
public final class TextEllipsisUtils {

    private static final String ELLIPSIS = "…";

    private TextEllipsisUtils() {
    }

    /**
     * 超过maxLength个字时截断并加省略号
     */
    public static void setEllipsizedText(TextView textView, CharSequence text, int maxLength) {
        // Null text, a limit of 0 or less, or text within the limit is set unchanged. Length
        // counts UTF-16 units: "abcdefg" with limit 5 becomes "abcde…".
        if (text != null && maxLength > 0 && text.length() > maxLength) {
            // String concatenation turns the result into a plain String, so any spans in the text
            // are dropped.
            textView.setText(text.subSequence(0, maxLength) + ELLIPSIS);
        } else {
            textView.setText(text);
        }
    }

    /**
     * @param fullWidth true when the text has the line to itself; otherwise it shares the line
     *                  (with the word tag) and gets half the length
     */
    public static void setEllipsizedText(TextView textView, CharSequence text, int maxLength, boolean fullWidth) {
        // The half length rounds down: a limit of 9 becomes 4.
        setEllipsizedText(textView, text, fullWidth ? maxLength : maxLength / 2);
    }

    /**
     * 超过maxLength个字时直接截断，不加省略号
     */
    public static void setTrimmedText(TextView textView, String text, int maxLength) {
        // The result is exactly maxLength characters, with no marker.
        if (text != null && maxLength > 0 && text.length() > maxLength) {
            textView.setText(text.substring(0, maxLength));
        } else {
            textView.setText(text);
        }
    }
}
