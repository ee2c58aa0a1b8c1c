/*
 * Shows a string either as text with an icon at each "$" split point or as HTML.
 * setImageSpanWithSuffix picks the path: with a flag and an icon configured and the flag present
 * in the content, it splits on "$", rebuilds the pieces with baseline image spans on "*"
 * placeholders, and makes all but the last character clickable through setClickSpan. Otherwise it
 * parses the content as HTML and sets a whole-view click listener. Both paths report clicks only
 * to the TextClickListener.
 */
package com.dalneno.base.android.ui.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.R;
import com.dalneno.base.android.ui.viewutil.span.NoUnderlineClickableSpan;
import com.dalneno.base.android.ui.viewutil.span.link.SafeImageSpan;
import com.dalneno.base.android.ui.viewutil.span.link.SpanLinkMovementMethod;

import java.util.ArrayList;
import java.util.List;

public class SpanJointImageTextView extends TextView {

    /**  图标*/
    private int replaceImageResId;

	private int replaceImageOffsetLeft;

    private int replaceImageOffsetTop;

    private String replaceImageFlag;

    private int maxLines;

    public void setTextClickListener(TextClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    TextClickListener textClickListener;

    public interface TextClickListener {
        abstract void onTextClick();
    }

    public SpanJointImageTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SpanJointImageTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpanJointImageTextView);
        // -1 marks a missing icon and sends all content down the HTML path.
        replaceImageResId = a.getResourceId(R.styleable.SpanJointImageTextView_span_joint_replace_image, -1);
        int leftOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        replaceImageOffsetLeft = a.getDimensionPixelSize(R.styleable.SpanJointImageTextView_span_joint_replace_image_offset_left,leftOffset);
        replaceImageOffsetTop = a.getDimensionPixelSize(R.styleable.SpanJointImageTextView_span_joint_replace_image_offset_top,0);
        // Null when the attribute is absent; content is then shown as HTML, as it is without the
        // image attribute.
        replaceImageFlag = a.getString(R.styleable.SpanJointImageTextView_span_joint_replace_image_flag);
        maxLines = a.getInteger(R.styleable.SpanJointImageTextView_span_joint_max_lines,Integer.MAX_VALUE);
        a.recycle();

        setMaxLines(maxLines);
    }


    /**
	 * 文本包含replaceImageFlag时，按"$"分段并在分隔处插入指定图标，同时为文字设置点击事件；否则按HTML显示
	 */
	public void setImageSpanWithSuffix(String originContent) {
        if(TextUtils.isEmpty(originContent)){
            setText("");
        }else{
            // All three conditions must hold for the icon path; the flag only selects this path,
            // and the split below is on a literal "$" whatever the flag's value.
            if(replaceImageFlag != null && replaceImageResId != -1 && originContent.contains(replaceImageFlag)){
                // Loaded only for content that holds the flag.
                Drawable suffixImage = getResources().getDrawable(replaceImageResId);
                suffixImage. setBounds(replaceImageOffsetLeft, replaceImageOffsetTop, suffixImage.getIntrinsicWidth() + replaceImageOffsetLeft, suffixImage.getIntrinsicHeight() + replaceImageOffsetTop);
                List<Integer> indexes = indexesOf(originContent, replaceImageFlag);
                // Always non-empty here, since contains() has just found the flag.
                if(indexes.size()>0){
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    // Java's split drops trailing empty strings: "a$b$" gives ["a","b"], and "$"
                    // alone gives an empty array, which leaves the builder empty, so nothing is
                    // clickable and the text becomes empty.
                    String[] content = originContent.split("\\$");
                    // With a single piece, such as "abc$" or content that holds the flag but no
                    // "$", the icon is appended after it.
                    if (content.length == 1) {
                        String suffixCotent = content[0] + "*";
                        SafeImageSpan imageSpan = new SafeImageSpan(suffixImage, ImageSpan.ALIGN_BASELINE);
                        SpannableString ss = new SpannableString(suffixCotent);
                        ss.setSpan(imageSpan, suffixCotent.length() - 1, suffixCotent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(ss);
                    }else{
                        for (int i = 0; i < content.length; i++) {//对原始用"$"分划的内容的处理
                            String item = content[i];
                            // A span object can sit at only one place in a Spannable, so one
                            // shared span would keep only its last position; the Drawable itself
                            // is shared.
                            SafeImageSpan imageSpan = new SafeImageSpan(suffixImage, ImageSpan.ALIGN_BASELINE); //每段使用新的图片span
                            // Every piece but the last is followed by the icon, and an empty piece
                            // becomes the icon alone: "a$$b" builds "a*", "*", "b", with two icons
                            // and none after "b".
                            if (TextUtils.isEmpty(item)) {
                                SpannableString sss = new SpannableString("*");
                                sss.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableStringBuilder.append(sss);
                            } else if (i < content.length - 1) {
                                String newSuffixCotent = item + "*";
                                SpannableString sss = new SpannableString(newSuffixCotent);
                                sss.setSpan(imageSpan, newSuffixCotent.length() - 1, newSuffixCotent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableStringBuilder.append(sss);
                            } else {
                                spannableStringBuilder.append(new SpannableString(item));
                            }
                        }
                    }

                    // This path sets no whole-view listener, so clicks reach the listener only
                    // through this span.
                    setClickSpan(originContent, spannableStringBuilder);
                    setText(spannableStringBuilder);
                    setMovementMethod(SpanLinkMovementMethod.getInstance());
                }
            }else{
                // FROM_HTML_MODE_LEGACY on API 24+ keeps the same parsing as the older
                // single-argument call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    setText(Html.fromHtml(originContent,Html.FROM_HTML_MODE_LEGACY));
                } else {
                    setText(Html.fromHtml(originContent));
                }
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textClickListener != null) {
                            textClickListener.onTextClick();
                        }
                    }
                });
            }
        }
	}

    /**
     * Collects every start index of key in text, stepping one past each hit so overlaps count:
     * "aaa" with "aa" gives [0, 1]. setImageSpanWithSuffix checks only its size.
     */
    public List<Integer> indexesOf(String text, String key) {
        List<Integer> inxes = new ArrayList<>();

        int i = 0;

        while((i = text.indexOf(key, i))!=-1){
            inxes.add(i);
            i++;
        }

        return inxes;

    }

	/**
	 * 为SpannableStringBuilder中除最后一个字符外的内容设置点击事件
	 */
    private void setClickSpan(String originContent, SpannableStringBuilder spannableStringBuilder) {
        // Nothing is set for empty content or a missing or empty builder.
        if (StringUtils.isEmpty(originContent) || spannableStringBuilder == null || spannableStringBuilder.length() == 0) {
            return;
        }

        // Covers 0 to length-1, so the last character is left out: in "a*b", "a" and the icon are
        // clickable but "b" is not, and a trailing icon stays outside the span.
        spannableStringBuilder.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (textClickListener != null) {
                    textClickListener.onTextClick();
                }
            }
        }, 0, spannableStringBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
