// Stand-in for SimplifySpan's SimplifySpanBuild (SimplifySpan is not served by any registry; the
// project calls it under its obfuscated name a_2): a(unit) puts a label before the text, a()
// builds the text with each label drawn by a ReplacementSpan (rounded box, label colour/size).
package cn.iwgang.simplifyspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import cn.iwgang.simplifyspan.b.d;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private final String text;
    private final List<d> firstUnits = new ArrayList<d>();

    public a_2(String text) {
        this.text = text == null ? "" : text;
    }

    /** Puts the label in front of the text (before labels added earlier). */
    public a_2 a(d unit) {
        firstUnits.add(0, unit);
        return this;
    }

    /** Builds the spanned text. */
    public SpannableStringBuilder a() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (d unit : firstUnits) {
            int start = builder.length();
            builder.append(unit.text);
            builder.setSpan(new LabelSpan(unit), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(text);
        return builder;
    }

    static final class LabelSpan extends ReplacementSpan {
        private final d unit;
        private final RectF box = new RectF();

        LabelSpan(d unit) {
            this.unit = unit;
        }

        private Paint labelPaint(Paint paint) {
            Paint p = new Paint(paint);
            p.setTextSize(unit.textSizePx);
            p.setColor(unit.textColor);
            return p;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Paint p = labelPaint(paint);
            return Math.round(p.measureText(text, start, end)) + 2 * unit.padding;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Paint p = labelPaint(paint);
            Paint.FontMetrics lfm = p.getFontMetrics();
            float labelHeight = lfm.descent - lfm.ascent;
            float width = p.measureText(text, start, end) + 2 * unit.padding;
            float boxTop;
            if (unit.gravity == d.GRAVITY_CENTER) {
                boxTop = top + (bottom - top - labelHeight) / 2f;
            } else {
                boxTop = y + paint.getFontMetrics().descent - labelHeight;
            }
            box.set(x, boxTop, x + width, boxTop + labelHeight);
            int color = p.getColor();
            p.setColor(unit.bgColor);
            canvas.drawRoundRect(box, unit.radius, unit.radius, p);
            p.setColor(color);
            canvas.drawText(text, start, end, x + unit.padding, boxTop - lfm.ascent, p);
        }
    }
}
