/*
 * A NinePatchDrawable built from a bitmap, chunk and padding that holds its ImageLoadTask through
 * a weak reference, so the drawable does not keep the task alive. getLoadTask gives null after
 * collection or after release clears the reference.
 */
package com.dalneno.ad.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.lang.ref.WeakReference;

public class WeakNinePatchDrawable extends NinePatchDrawable implements LoadingDrawable{
	
	private WeakReference<ImageLoadTask> callbackRef;

	public WeakNinePatchDrawable(Resources res, Bitmap bitmap,byte[] chunk, Rect padding,String srcName,ImageLoadTask callback) {
		super(res, bitmap, chunk, padding, srcName);
		callbackRef = new WeakReference<ImageLoadTask>(callback);
	}

	@Override
	public ImageLoadTask getLoadTask() {
		return callbackRef.get();
	}

	@Override
	public void release() {
		callbackRef.clear();
	}
}
