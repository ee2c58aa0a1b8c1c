/*
 * Reads left and top image offsets from layout attributes (defaults 4dp and 0px) and holds an
 * Html.ImageGetter that loads img sources as drawable resource IDs placed at those offsets.
 */
package com.dalneno.base.android.ui.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.dalneno.base.android.ui.R;

public class RichTextHtmlView extends TextView {

    private int offsetLeft;

    private int offsetTop;

    /**
     * Both constructors go through initAttributes; there is none that takes only a Context.
     */
    public RichTextHtmlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RichTextHtmlView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RichTextHtmlView);
        int offset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        offsetLeft = a.getDimensionPixelSize(R.styleable.RichTextHtmlView_rich_text_replace_image_offset_left,offset);
        offsetTop = a.getDimensionPixelSize(R.styleable.RichTextHtmlView_rich_text_replace_image_offset_top,0);
        a.recycle();
    }

    /**
     * Treats the img source as a decimal resource ID, so a non-numeric source makes parseInt throw
     * NumberFormatException. The bounds keep the intrinsic size shifted by the offsets: a 30x30
     * icon with offsets 12 and 0 gets (12, 0, 42, 30).
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            int redId = Integer.parseInt(source);
            Drawable drawable = getResources().getDrawable(redId);
            if(drawable!=null){
                drawable. setBounds(offsetLeft, offsetTop, drawable.getIntrinsicWidth() + offsetLeft, drawable.getIntrinsicHeight() + offsetTop);
            }

            return drawable;
        }
    };
}
