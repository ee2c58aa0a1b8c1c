/*
 * Loads the bitmap for one URL, which doubles as its cache key. request tries ImageCacheManager's
 * scaled load, then ImageFileHelper, caches any hit and reports the outcome to the listener. get
 * only reads the cache. recycle evicts the cached bitmap and recycles it.
 */
package com.dalneno.ad.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalneno.ad.unproguard.IUnProguard;

public class UrlImage implements IImageFetch {

	public interface IRequestCompleted extends IUnProguard {
		void onLoadFaile();

		void onCompleted(Bitmap bmp);
	}

	private IRequestCompleted mOnCompletedListener;

	public void setOnCompletedListener(IRequestCompleted listener) {
		mOnCompletedListener = listener;
	}

	String mUrl;
	ImageCacheManager imageCache;
	/**
	 * retry_size is never reset, so the three retries are shared across all request calls on one
	 * instance.
	 */
	private int retry_size = 0;
	private int retry_count = 3;

	public UrlImage(String url) {
		mUrl = url;
	}

	@Override
	public Bitmap request(Context context) {

		imageCache = ImageCacheManager.getInstance(context);

		Bitmap bmp = null;
		// An empty or null URL returns null without retrying or notifying the listener.
		if (TextUtils.isEmpty(mUrl)) {
			return bmp;
		}

		bmp = imageCache.loadScaled(mUrl, 0.0F, 0.0F);
		if (bmp == null) {
			bmp = ImageFileHelper.loadBitmap(mUrl);
		}

		if (bmp != null) {
			imageCache.put(mUrl, bmp);
		}

		if (bmp != null) {
			if (mOnCompletedListener != null) {
				mOnCompletedListener.onCompleted(bmp);
			}
		} else {

			// Each miss recurses, so a fresh instance makes at most 4 attempts before onLoadFaile.
			if (retry_size < retry_count) {
				retry_size++;
				return request(context);
			} else {
				if (mOnCompletedListener != null) {
					mOnCompletedListener.onLoadFaile();
				}
			}
		}

		return bmp;
	}

	@Override
	public Bitmap get(Context context) {
		ImageCacheManager imageCacheManager = ImageCacheManager
				.getInstance(context);
		if (imageCacheManager == null) {
			return null;
		}
		return imageCacheManager.get(mUrl);
	}

	@Override
	public String getCacheKey() {
		return mUrl;
	}

	@Override
	public void recycle() {
		// imageCache is only set by request, so recycle does nothing on an instance that was never
		// requested.
		if (imageCache == null) {
			return;
		}

		Bitmap bitmap = imageCache.get(mUrl);
		if (bitmap != null) {
			imageCache.remove(mUrl);
			bitmap.recycle();
		}

	}
}
