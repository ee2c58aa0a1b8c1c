/*
 * Extends WebView to route page events to its host and to report touch gestures. dispatchMessage
 * climbs the view hierarchy, handing the message to every CommonInfoView ancestor, and then to the
 * hosting AActivity. onTouchEvent swallows quick repeated presses and reports a vertical distance
 * to a ScrollDistanceListener when a finger lifts. onOverScrolled forwards the scroll position to
 * an OverScrollListener. Both listeners are optional and are checked for null before use.
 */
package com.dalneno.base.android.ui.view.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;

import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.ui.AActivity;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 自定义WebView
 * 
 */
public abstract class MWebView extends WebView implements TaskResultReceiver {

	private long lastClickTime = 0;

	private ScrollDistanceListener scrollDistanceListener;

	/**
	 * Y of the last ACTION_UP; it is only updated while a distance listener is set.
	 */
	private int lastY = 0;
	private int downY = 0;
	private OverScrollListener overScrollListener;
	
	public MWebView(Context context) {
		super(context);
	}

	public MWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void dispatchMessage(Message message) {
		// 查找上一级的上级View是否实现了接收broadcast的接口。
		ViewParent p = getParent();
		// Every CommonInfoView ancestor receives the message, not just the nearest one, because
		// the loop continues up to the root.
		while (p instanceof View) {
			if (p instanceof CommonInfoView) {
				CommonInfoView view = (CommonInfoView) p;
				view.onMessage(message);
			}
			p = p.getParent();
		}

		// 通知所在的Activity
		Context ctx = getContext();
		if (ctx instanceof AActivity)
			((AActivity) ctx).dispatchMessage(message);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// downY takes the previous release's Y, so the distance reported on the next up is
				// between consecutive release points. For example, an earlier up at 500 and this
				// up at 200 give 300.
				downY = lastY;
				long cu = System.currentTimeMillis();
				// A press within 300 ms of the previous press is consumed so WebView never sees
				// it. Because the time is updated either way, presses at 0, 200 and 450 ms all
				// after the first are swallowed.
				if (cu - lastClickTime < 300) {
					lastClickTime = cu;
					return true;
				} else {
					lastClickTime = cu;
				}
				break;
			case MotionEvent.ACTION_UP:
				if(scrollDistanceListener != null){
					lastY = (int)ev.getY();
					int distance = Math.abs(downY - lastY);
					scrollDistanceListener.onScrollDistance(distance);
				}
				break;
			
		}
		return super.onTouchEvent(ev);
	}
	
	@Override
	protected void onOverScrolled(int scrollX, int scrollY,
			boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if(overScrollListener != null){
			overScrollListener.onOverScroll(scrollY);
		}
	}

	public void setScrollDistanceListener(ScrollDistanceListener listener){
		scrollDistanceListener = listener;
	}
	
	public void setScrollListener(OverScrollListener listener){
		overScrollListener = listener;
	}
	
	public interface ScrollDistanceListener{
		public void onScrollDistance(int disance);
	}
	
	public interface OverScrollListener{
		public void onOverScroll(int scrollY);
	}
}
