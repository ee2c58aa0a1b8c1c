/*
 * Caches decoded bitmaps in memory and locates their files on disk, keyed by the String hashCode
 * of the image path. One process-wide instance holds two LRU caches whose budgets count pixels
 * (width × height) rather than bytes. put routes each bitmap by size, and get checks the small
 * cache before the large one. Disk reads go through ImageFileHelper and happen only when the cache
 * directory could be created.
 */
package com.dalneno.ad.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.File;

public class ImageCacheManager {

	/*********************************************************************************
	 * Instance Manager
	 */

	private static ImageCacheManager instance;
	private static String cacheDir = AsynImageLoader.BASE_DIR;
	private boolean available = false;
	
	public static ImageCacheManager getInstance(Context context) {
		if (instance == null)
			instance = new ImageCacheManager(context);
		return instance;
	}
	
	public void remove(String key) {
		if (key == null)
			return;
		largeCache.remove(hashKey(key));
		smallCache.remove(hashKey(key));
	}
	
	/*********************************************************************************
	 * Cache Operation
	 */
	
	public void put(String bitmapPath, Bitmap bitmap) {
		String key = hashKey(bitmapPath);
		// Bitmaps over 1,600,000 pixels are not cached; e.g. 800×600 = 480,000 pixels exceeds
		// largeThreshold (14,400) and goes to largeCache, while 100×100 = 10,000 goes to
		// smallCache.
		if (key == null || bitmap == null
				|| sizeOf(bitmap) > maxBitmapSize)
			return;
		if (sizeOf(bitmap) > largeThreshold)
			largeCache.put(key, bitmap);
		 else
			 smallCache.put(key, bitmap);
	}
	
	public Bitmap get(String bitmapPath) {
		if (TextUtils.isEmpty(bitmapPath))
			return null;
		String key = hashKey(bitmapPath);
		Bitmap bitmap = smallCache.get(key);
		if (bitmap == null) {
			bitmap = largeCache.get(key);
		}

		if (bitmap != null)
			return bitmap;
		return null;
	}
	
	public Bitmap loadScaled(String bitmapPath, float maxWidth, float maxHeight) {
		return loadFromDisk(bitmapPath, maxWidth, maxHeight, true);
	}

	public Bitmap loadFromDisk(String bitmapPath, float maxWidth, float maxHeight, boolean isCacheFilePath) {
		Bitmap bitmap = null;
		if (available) {
			String filePath = bitmapPath;
			// With true, the path is mapped to cacheDir plus its hash, the same name
			// ImageFileHelper.getCachedImagePath downloads to.
			if (isCacheFilePath) {
				filePath = toFilePath(bitmapPath);
			}
			File file = new File(filePath);
			if (file.exists()) {
				bitmap = ImageFileHelper.decodeScaledBitmap(filePath, maxWidth, maxHeight);
			}
		}
		return bitmap;
	}
	
	public String toFilePath(String bitmapPath) {
		return cacheDir + hashKey(bitmapPath);
	}
	
	/*********************************************************************************
	 * Private Operation
	 */
	
	/**
	 * 缓存存储控制
	 */

	private int maxBitmapSize = 1600000;
	private int largeThreshold = 480 * 30;
	private int largeCacheSize = 1000000;
	private int smallCacheSize = 250000;

	private LruCache<String, Bitmap> largeCache = new LruCache<String, Bitmap>(largeCacheSize) {

		@Override
		protected int sizeOf(String key, Bitmap value) {
			return ImageCacheManager.this.sizeOf(value);
		}
	};

	private LruCache<String, Bitmap> smallCache = new LruCache<String, Bitmap>(smallCacheSize) {

		@Override
		protected int sizeOf(String key, Bitmap value) {
			return ImageCacheManager.this.sizeOf(value);
		}
	};
	
	private ImageCacheManager(Context context) {
		if (TextUtils.isEmpty(cacheDir))
			cacheDir = AsynImageLoader.BASE_DIR;
		File dir = new File(cacheDir);
		dir.mkdirs();
		// available stays false if the directory could not be made, and loadFromDisk then returns
		// null for every path.
		available = dir.exists();
	}
	
	public static String hashKey(String key) {
		if (!TextUtils.isEmpty(key)) {
			// Distinct paths with equal hashCode values share one cache entry and one file name.
			return String.valueOf(key.hashCode());
		}
		return null;
	}

	private int sizeOf(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		return bitmap.getWidth() * bitmap.getHeight();
	}
	
}
