/*
 * Displays a TextView's text with an optional type icon before it and a configurable icon after
 * it, shortening the text with "..." so it stays within a line limit. Attributes choose the suffix
 * drawable, an arrow by default, and its left padding, 4dp by default. setRelevanceTextWithLines
 * picks the leading icon from a style code, puts each icon as an image span on a placeholder "*"
 * character, and measures the text character by character against the screen width less 12dp on
 * each side to decide where to cut.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;
import com.dalneno.base.android.ui.viewutil.span.link.SafeImageSpan;

/**
 * 后缀可配置图标的TextView
 */
public class TextSuffixAddImageView extends TextView {

    /**
     * Stays 0, with no padding either, when the one-argument constructor is used, since it skips
     * initAttributes.
     */
    private int suffixImageId;
    private int suffixImagePadding;

    public TextSuffixAddImageView(Context context) {
        super(context);
    }

    public TextSuffixAddImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TextSuffixAddImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextSuffixAddImage);
        suffixImageId = a.getResourceId(0, R.drawable.icon_arrow_right);
        // The 4dp default is turned into pixels so both branches give a pixel size.
        suffixImagePadding = a.getDimensionPixelSize(1,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()));
        a.recycle();
    }


    /**
     * 设置带类型图标前缀的文字
     *
     * @param style 类型
     * @param text  文字
     */
    public void setRelevanceText(int style, String text) {
        // Integer.MAX_VALUE is TextView's value when no line limit was set, and it is then treated
        // as 2 lines.
        setRelevanceTextWithLines(style, text, getMaxLines() == Integer.MAX_VALUE ? 2 : getMaxLines());
    }

    public void setRelevanceTextWithLines(int style, String text, int lineCount) {
        // Any other style keeps 0, so the drawable lookup below throws, is caught, and the text
        // gets no leading icon or prefix.
        int imageRes = 0;
        switch (style) {
            case 1:
                imageRes = R.drawable.icon_relevance_article;
                break;
            case 2:
                imageRes = R.drawable.icon_relevance_gif;
                break;
            case 3:
                imageRes = R.drawable.icon_relevance_gallery;
                break;
            case 4:
                imageRes = R.drawable.icon_relevance_video;
                break;
            case 10:
                imageRes = R.drawable.icon_relevance_topic;
                break;
        }

        setMaxLines(lineCount);
        Drawable drawableLeft = null;
        int imageWidth = 0;

        TextPaint paint = getPaint();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Line height from top to descent plus 2 px; with top -20.4 and descent 5.3 this is
        // ceil(25.7) + 2 = 28.
        int textHeight = (int) (Math.ceil(metrics.descent - metrics.top)) + 2;
        try {
            drawableLeft = getResources().getDrawable(imageRes);
            // Icon width scaled to text height, used only as the truncation reserve; a 40x40 icon
            // with textHeight 28 gives 28, while the icon is drawn as a fixed 16dp square.
            imageWidth = drawableLeft.getIntrinsicWidth() * textHeight / drawableLeft.getIntrinsicHeight();
            int px = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16,
                    getResources().getDisplayMetrics()
            );
            drawableLeft.setBounds(0, 0, px, px);
            // The prefix is added only after the icon is found; its "*" is later covered by the
            // leading span and the two spaces separate it from the text.
            text = "*  " + text;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        Drawable drawableRight = null;
        int suffixWidth = 0;
        try {
            drawableRight = getResources().getDrawable(suffixImageId);
            suffixWidth = drawableRight.getIntrinsicWidth() * textHeight / drawableRight.getIntrinsicHeight();
            // Shifting the left bound by the padding puts a gap between the text and the suffix
            // icon.
            drawableRight.setBounds(suffixImagePadding, 0,
                    drawableRight.getIntrinsicWidth() + suffixImagePadding, drawableRight.getIntrinsicHeight());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // With neither icon available, the text is shown plain and untruncated.
        if (null == drawableLeft && null == drawableRight) {
            setText(text);
            return;
        }

        int leftRight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12,
                getResources().getDisplayMetrics()
        );

        // Available width assumes the text spans the screen less a 12dp margin on each side.
        int width = ScreenUtils.getScreenWidth(getContext()) - leftRight * 2;

        float stringWidth = paint.measureText(text);

        int currentLine = 1;

        // Only text wider than one line can need cutting.
        if (stringWidth > width) {
            int startPos = 0;
            int endPos = 1;
            // 逐字测量，超出最大行数时截断并补上省略号
            do {
                // Measures the current line from its start up to the growing end index.
                float currentLineWidth = paint.measureText(text.substring(startPos, endPos));
                if (currentLineWidth < width) {
                    endPos++;
                } else {
                    ++currentLine;

                    // This overflow opens a line beyond the limit; the cut happens only if the
                    // last line plus the suffix icon would not fit.
                    if (currentLine > lineCount) {
                        if (currentLineWidth + suffixWidth > width) {
                            // The cut goes back by whole characters until the width of "..." plus
                            // half the icon width is freed, never before the start of the line.
                            float reserve = paint.measureText("...") + imageWidth / 2;
                            int finalPosition = endPos;
                            while (finalPosition > startPos
                                    && currentLineWidth - paint.measureText(text.substring(startPos, finalPosition)) < reserve) {
                                finalPosition--;
                            }
                            String newText = text.substring(0, finalPosition) + "...";
                            text = newText;
                            break;
                        }
                    }
                    // The next line starts at the character that caused the overflow; the loop
                    // stops when all text is measured or the line limit is passed.
                    startPos = endPos - 1;
                }
            } while (endPos <= text.length() && currentLine <= lineCount);
        }

        SafeImageSpan imageSpanRight = new SafeImageSpan(drawableRight, 1);
        // A trailing "*" is the placeholder that the suffix span covers.
        String span = text + "*";

        SpannableString spanStr = new SpannableString(span);
        if (drawableLeft != null) {
            SafeImageSpan imageSpanLeft = new SafeImageSpan(drawableLeft, 1);
            // Index 0 is the prefix's "*" added when the leading icon loaded.
            spanStr.setSpan(imageSpanLeft, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The suffix span covers the final placeholder character.
        spanStr.setSpan(imageSpanRight, span.length() - 1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spanStr);
    }

}
