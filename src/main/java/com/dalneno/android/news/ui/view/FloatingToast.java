/*
 * Shows a toast-styled view in its own window that takes no focus or touches and removes itself
 * after a set time. The factory builds the window parameters once. show adds the view and
 * schedules RemoveViewTask on a Handler bound to the constructing thread. The showing flag blocks
 * a second add until that task has removed the view and reset it.
 */
package com.dalneno.android.news.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 一个类似于Toast的，无焦点的浮动显示Layout
 */
public class FloatingToast {

	private boolean showing = false;

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private View view;
	private Handler handler;
	private Runnable removeTask;
	private double durationMillis;

	@SuppressLint("ShowToast")
	private FloatingToast(Context context, String text, double duration) {

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		handler = new Handler();

		removeTask = new RemoveViewTask();

		// Only the view of a standard short toast is borrowed; the Toast itself is never shown, so
		// its length constant has no effect on how long this window stays.
		view = Toast.makeText(context, text, Toast.LENGTH_SHORT).getView();

		layoutParams = new WindowManager.LayoutParams();
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.windowAnimations = android.R.style.Animation_Toast;
		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		layoutParams.setTitle("Toast");
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

		layoutParams.gravity = Gravity.CENTER;
		// Shifts the centred window by 200 along the y axis.
		layoutParams.y = 200;

		durationMillis = duration;
	}

	class RemoveViewTask implements Runnable {

		@Override
		public void run() {
			showing = false;
			windowManager.removeView(view);
		}
	}

	public static FloatingToast create(Context context, String text, double duration) {
		return new FloatingToast(context, text, duration);
	}

	public void show() {

		if (showing) {
			return;
		}

		showing = true;
		windowManager.addView(view, layoutParams);
		// The double duration is truncated to whole milliseconds, e.g. 2500.9 becomes 2500.
		handler.postDelayed(removeTask, (long) durationMillis);
	}
}
