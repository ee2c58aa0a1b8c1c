/*
 * A BitmapDrawable that holds its ImageLoadTask only weakly, so the drawable never keeps the task
 * reachable. getLoadTask returns null once the task is collected or release has run.
 */
package com.dalneno.ad.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

public class WeakBitmapDrawable extends BitmapDrawable implements LoadingDrawable{
	
	private final WeakReference<ImageLoadTask> callbackRef;
	
	public WeakBitmapDrawable(Resources res, Bitmap b,ImageLoadTask callback) {
		super(res, b);
		callbackRef = new WeakReference<ImageLoadTask>(callback);
	}
	
	@Override
	public ImageLoadTask getLoadTask() {
		return callbackRef.get();
	}
	
	@Override
	public void release() {
		this.callbackRef.clear();
	}
}
