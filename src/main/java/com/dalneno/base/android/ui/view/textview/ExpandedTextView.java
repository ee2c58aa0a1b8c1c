/*
 * Cuts text that reaches a set line count, ends it with "..." plus a suffix image, and routes
 * clicks to a TextClickListener. Constructor attributes set the image, its offsets, the line limit
 * and whether the image expands the text. ellipsizeAfterLayout posts one EllipsizeTask from a
 * pre-draw listener, so the task can read the finished Layout, pick a cut point on the last
 * visible line and rebuild the text with an image span on a trailing "*". When expansion is on,
 * tapping the image restores the full text and, after a delay, sets expanded, which gates
 * whole-view clicks.
 */
package com.dalneno.base.android.ui.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.R;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;
import com.dalneno.base.android.ui.viewutil.span.NoUnderlineClickableSpan;
import com.dalneno.base.android.ui.viewutil.span.link.ClickableImageSpan;
import com.dalneno.base.android.ui.viewutil.span.link.SafeImageSpan;
import com.dalneno.base.android.ui.viewutil.span.link.SpanLinkMovementMethod;

/**
 * 定制的文本控件，能够自动判断是否超过固定行数，并根据是否需要展开全文在末尾以"*"结束并设置点击事件
 */

public class ExpandedTextView extends TextView {

	/** TextView的后缀图标的资源ID */
	private int suffixImageResId;
	
	/** 后缀图片相对于文本控件左边距的偏移 */
    private int suffixImageOffsetLeft;
    
    /** 后缀图片相对于文本控件上边距的偏移 */
    private int suffixImageOffsetTop;
    
	/** TextView展示的最大行数 */
	private int maxLines;
	
    /** 标记文本内容是否存在展开缩进按钮 */
    private boolean canExpand;
    
    /** 标记TextView内容当前是否处于展开状态，即缩进的文本内容点击后展开 */
    private boolean expanded;

    public void setTextClickListener(TextClickListener textClickListener) {
		this.textClickListener = textClickListener;
	}
	
	TextClickListener textClickListener;
	
	public interface TextClickListener {
		abstract void onTextClick();
	}
	
	/**
	 * Reads no attributes, so maxLines stays 0 and canExpand stays false; ellipsize then never
	 * cuts the text and only installs the plain click listener.
	 */
	public ExpandedTextView(Context context) {
        super(context);
    }

    public ExpandedTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ExpandedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Defaults when an attribute is absent: a bundled drawable, a 4dp left offset, a 0px top
     * offset, no line limit (Integer.MAX_VALUE) and expansion enabled.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandedTextView);
        suffixImageResId = a.getResourceId(R.styleable.ExpandedTextView_expand_text_suffix_image, R.drawable.icon_comment_info_expand);
        int offsetLeft = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        suffixImageOffsetLeft = a.getDimensionPixelSize(R.styleable.ExpandedTextView_expand_text_suffix_image_offset_left,offsetLeft);
        int offsetTop = 0;
        suffixImageOffsetTop = a.getDimensionPixelSize(R.styleable.ExpandedTextView_expand_text_suffix_image_offset_top,offsetTop);
        maxLines = a.getInteger(R.styleable.ExpandedTextView_expand_text_max_lines,Integer.MAX_VALUE);
        canExpand = a.getBoolean(R.styleable.ExpandedTextView_expand_text_whether_can_expand,true);
        a.recycle();

        setMaxLines(maxLines);
    }

    /**
	 * 内部任务类，继承自Runnable接口，TextView行数超过maxLines后进行删规，最后一行末尾显示后缀
     */
	@SuppressWarnings("deprecation")
    class EllipsizeTask implements Runnable {

		private int rightReserveDp;

		private int leftReserveDp;

		public EllipsizeTask(int rightReserveDp, int leftReserveDp) {
			super();
			this.rightReserveDp = rightReserveDp;
			this.leftReserveDp = leftReserveDp;
		}

		@Override
		public void run() {
			ellipsize();
		}

        /**
		 * 当文本行数超过预定义行数时，裁减最后一行的末尾部分并拼接"..."
		 */
		private void ellipsize() {
			Layout layout = getLayout();
			int lineCount = getLineCount();
			if (layout == null) {
				return;
			}

			// Equality counts too, so text that exactly fills the limit still gets cut and given
			// the suffix.
			if(maxLines > 0 && lineCount >= maxLines){// 当前行数不小于预期行数时，表示文本内容超长，需要折叠
				int maxVisibleLines = maxLines;
				String content = getText().toString();
				
				if (DebugLog.enabled) {
					StringBuilder builder = new StringBuilder(content);
					for (int i = 0; i < maxVisibleLines;i++) {
						String line = builder.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
						DebugLog.debug("LineContent"," : "+layout.getLineEnd(i)+"======"+line);
					}
				}
				
				//创建后缀图片
				Drawable suffixImageDrawable = getResources().getDrawable(suffixImageResId);
				TextPaint textPaint = getPaint();
				Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
				float textHeight = fontMetrics.descent - fontMetrics.top;
				// The suffix is sized to the text height: a descent - top of 40.3px gives ceil 41
				// + 2 = 43, and a 60x30 drawable then reserves 43*60/30 = 86px of line width.
				int textCeilHeight = (int)Math.ceil(textHeight)+2;
				int suffixImageWidth = textCeilHeight * suffixImageDrawable.getIntrinsicWidth() / suffixImageDrawable.getIntrinsicHeight();
				suffixImageDrawable.setBounds(suffixImageOffsetLeft, suffixImageOffsetTop,suffixImageOffsetLeft+suffixImageDrawable.getIntrinsicWidth(), suffixImageOffsetTop+suffixImageDrawable.getIntrinsicHeight());
				
				//将rightReserveDp和leftReserveDp转换为px值
				int rightReserveWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightReserveDp, getResources().getDisplayMetrics());
				// At density 3, reserves of 16dp each become 48px, so a 1080px screen leaves 1080
				// - 48 - 48 = 984px; the base is the screen width, not the view's width.
				int leftReserveWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftReserveDp, getResources().getDisplayMetrics());
				//计算得到文本控件的显示宽度
				int availableWidth = ScreenUtils.getScreenWidth(getContext()) - rightReserveWidth - leftReserveWidth;
	
				int end = 0;
				boolean isSuccess = false;//判断是否能找到中断点能使得裁剪后的文本加上后缀恰好不超过控件的可用宽度
				int start = layout.getLineStart(maxVisibleLines - 1);
				// Nothing follows the last visible line's start, so the task returns without
				// changing the text or setting a click listener.
				if (start >= content.length()) {
					return;
				}
				// Stays 0 unless the line plus the suffix overflows; it is later subtracted from a
				// character index, so a "..." measuring 18px at density 3 drops 6 characters.
				float ellipsisWidth = 0;
				
				end = start + 1;
				do {
					String linePreviewContent = content.substring(start, end);
					float measureTextHeight = textPaint.measureText(linePreviewContent);
					// Still narrower than the usable width, so one more character is tried; a
					// newline in the measured part ends the search unsuccessfully, with end
					// already one past that part.
					if (measureTextHeight < availableWidth){
						end++;
						int lineEnd = linePreviewContent.indexOf("\n");
						if (lineEnd != -1) {
							isSuccess = false;
							break;
						}
					}else if(measureTextHeight+suffixImageWidth > availableWidth){
						float ellipsisTextWidth = textPaint.measureText("...");
						ellipsisWidth = ellipsisTextWidth / textPaint.density;
						isSuccess = true;
						break;
					}else{
						isSuccess = true;
						break;
					}
				} while (end <= content.length());
				
				// Reached after a newline or once end has passed content.length(); end-- returns
				// it to the last measured substring, and the suffix fit is checked again there.
				if (!isSuccess) {
					end--;
					String lastPreviewContent = content.substring(start, end);
					float measureLastTextHeight = textPaint.measureText(lastPreviewContent);
					if (measureLastTextHeight+suffixImageWidth > availableWidth) {
						float ellipsisTextWidth = textPaint.measureText("...");
						ellipsisWidth = ellipsisTextWidth / textPaint.density;
					}
				}
				
				// A newline in the range moves the cut to just before it: start 10 with a newline
				// at offset 4 of the range gives end 14.
				String lastPreviewContent = content.substring(start, end);
				int lineEnd = lastPreviewContent.lastIndexOf("\n");
				if (lineEnd != -1) {
					end = start+lineEnd;
				}
				
				// The subtraction is done on floats and then truncated: end 120 with ellipsisWidth
				// 6.0 keeps characters 0 to 113 before "...".
				String str = content.subSequence(0, (int)(end - ellipsisWidth)).toString() + "...";
				
				if(!canExpand){
                    setTextWithImageSuffix(suffixImageDrawable,str);
                }else{
                    setExpandableText(suffixImageDrawable, str, content);
                }
				
				this.setToggleOnClick(suffixImageDrawable);
			}else{
				setToggleOnClick(null);
			}
		}

        /**
		 * 根据文本展开和折叠两种状态设置点击事件
		 */
		private void setToggleOnClick(final Drawable suffixImage) {
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// In the truncated expandable case the whole-view listener stays silent until
					// expanded is true; taps on the text still reach the listener through the
					// click span from setExpandableText.
					if(canExpand && suffixImage != null){
						if(textClickListener !=null && expanded){
							textClickListener.onTextClick();
						}
					}else{
						if(textClickListener !=null){
							textClickListener.onTextClick();
						}
					}
				}
			});
		}
	}

    /**
	 * 主要是在折叠状态下，带后缀图片文本，不可点击，只需要显示即可
	 */
	private void setTextWithImageSuffix(Drawable suffixImage,String end) {
		// No click span or movement method is set here, so the suffix image is display-only and
		// clicks come only from the whole-view listener.
		SafeImageSpan imageSpan = new SafeImageSpan(suffixImage, ImageSpan.ALIGN_BASELINE);
		end = end+"*";
		SpannableString ss = new SpannableString(end);
		ss.setSpan(imageSpan, end.length() - 1, end.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(ss);
	}
    /**
	 * 主要是在折叠状态下，带后缀可点击图片文本
	 * 点击后调整TextView最大行数为Integer.MAX_VALUE，并恢复原有文本内容
	 */
	private void setExpandableText(Drawable suffixImage, String end, final String fullContent) {
		// Replaces the spanned text with the plain full string, dropping both spans, and lifts the
		// line limit; expanded turns true only 500ms later.
		ClickableImageSpan click_span = new ClickableImageSpan(suffixImage, ImageSpan.ALIGN_BASELINE) {
			@Override
			public void onClick(View widget) {
				setMaxLines(Integer.MAX_VALUE);
				setText(fullContent);
				postInvalidate();
				postDelayed(new Runnable() {
					@Override
					public void run() {
						expanded = true;
					}
				}, 500);
			}
		};
		end = end + "*";
		String endCopy = end;
		SpannableString ss = new SpannableString(end);
		// The image span covers only the trailing "*", and setClickSpan covers every character
		// before it, so the text and the image react differently to taps.
		ss.setSpan(click_span, end.length() - 1, end.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setClickSpan(endCopy, ss);
		setText(ss);
		setMovementMethod(SpanLinkMovementMethod.getInstance());
	}

    /**
	 * 设置文字点击
	 */
	private void setClickSpan(String end, SpannableString ss) {
		if (StringUtils.isEmpty(end) || ss == null) {
			return;
		}

		ss.setSpan(new NoUnderlineClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (textClickListener != null) {
					textClickListener.onTextClick();
				}
			}
		}, 0, end.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

    /**
	 * TextView在设置maxLines之后，通过渲染，能够得到布局中生成的行信息，即可判断是否行数超过预期设定的值
     * 保证整个文本显示时，带有后缀的内容的宽度<=文本控件的实际可用宽度
     * 生成任务对象Runnable，然后采用post方式即可完成
	 */
    public void ellipsizeAfterLayout(final int rightReserveDp,final int leftReserveDp){
    	//注册一个view树监听，在预绘制之前执行
    	getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Posting runs ellipsize after this pass; removing the listener makes each
                // ellipsizeAfterLayout call act once, and returning false cancels the current draw
                // pass.
                post(new EllipsizeTask(rightReserveDp,leftReserveDp));
                //只执行一次，随后移除监听
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }
}
