/*
 * Puts images obtained through IImageFetch into ImageViews. Every load overload funnels into the
 * seven-argument load. In async mode that load only shows a cached bitmap or the default resource.
 * Otherwise downloadImage shows a cached bitmap, or cancels a stale task, installs a placeholder
 * drawable that carries a new ImageLoadTask and starts that task. The placeholder is how a later
 * call finds the task already running for the same view. decodeBitmapFromResource caches decoded
 * default resources in ImageCacheManager, keyed by the resource id.
 */
package com.dalneno.ad.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.unproguard.IUnProguard;

public class PandaImageHelper implements IUnProguard {

	static final boolean DEBUG = true;

	protected static String tag = "PandaImageView";

	protected Context mContext;

	/**
	 * Resolves to isAsync false, display mode 0 and cache true.
	 */
	public static void load(final ImageView imageView, final IImageFetch imageFetcher,
			final int defaultResId) {
		load(imageView, imageFetcher, defaultResId, false, false);
	}

	public static void load(final ImageView imageView, final IImageFetch imageFetcher,
			final int defaultResId, final boolean showImmediately) {
		load(imageView, imageFetcher, defaultResId, false, showImmediately);
	}

	public static void load(final ImageView imageView,
							final IImageFetch imageFetcher,
							final int defaultResId, int displayModule) {
		load(imageView, imageFetcher, defaultResId, false, false, displayModule,
				true);
	}

	public static void load(final ImageView imageView,
							final IImageFetch imageFetcher,
							final int defaultResId,
							final boolean showImmediately, int displayMode) {
		load(imageView, imageFetcher, defaultResId, false, showImmediately,
				displayMode, true);
	}

	public static void load(final ImageView imageView, final IImageFetch imageFetcher,
			final int defaultResId, final boolean isAsync,
			final boolean showImmediately) {
		load(imageView, imageFetcher, defaultResId, isAsync, showImmediately,
				0, true);
	}

	public static void load(final ImageView imageView,
			final IImageFetch imageFetcher, final int defaultResId,
			final boolean isAsync, final boolean showImmediately,
			int displayModule) {
		load(imageView, imageFetcher, defaultResId, isAsync, showImmediately,
				displayModule, true);
	}

	public static void load(final ImageView imageView,
			final IImageFetch imageFetcher, final int defaultResId,
			final boolean isAsync, final boolean showImmediately,
			int displayModule, boolean cache) {
		if (imageFetcher == null) {
			return;
		}
		// imageView must be non-null here.
		Context context = imageView.getContext().getApplicationContext();

		// In async mode, a cache miss with defaultResId 0 leaves the view's current image
		// untouched.
		if (isAsync) {
			// 只从缓存取图，取不到则显示默认图，不再加载
			Bitmap bitmap = imageFetcher.get(context);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;
			} else {
				if (defaultResId != 0) {
					imageView.setImageResource(defaultResId);
				}
			}
			return;
		}

		downloadImage(imageView, imageFetcher, defaultResId, displayModule, cache);

	}

	private static void downloadImage(final ImageView imageView,
									  final IImageFetch imageFetcher, final int defaultResId,
									  int displayModule, boolean cache) {
		if (imageView == null || imageFetcher == null) {
			return;
		}
		try {
			Context context = imageView.getContext().getApplicationContext();
			Bitmap bitmap = imageFetcher.get(context);
			// A cache hit is shown directly, and no task or placeholder is created.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;
			}

			// 判断是否已经存在download hook
			if (cancelSameOrUnusedTask(imageView, imageFetcher.getCacheKey())) {
				return;
			}

			ImageLoadTask loader = new ImageLoadTask(imageView, imageFetcher.getCacheKey(), cache);

			Resources res = imageView.getResources();
			Drawable drawable = null;
			// Display mode 1 puts the default image in the background with an empty placeholder in
			// front, so the loaded bitmap later covers it. Other modes draw the default image
			// inside the placeholder itself.
			if (displayModule == 1 && defaultResId != 0) {
				imageView.setBackgroundResource(defaultResId);
				drawable = new WeakBitmapDrawable(res, null, loader);
			} else {
				// 设置默认图
				if (defaultResId != 0) {
					bitmap = decodeBitmapFromResource(res, defaultResId);
					if (bitmap != null && bitmap.getNinePatchChunk() != null
							&& NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
						// .9图片
						Rect padding = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
						// The padding rect spans the whole bitmap, and the chunk keeps the
						// nine-patch stretch regions when the placeholder is scaled.
						drawable = new WeakNinePatchDrawable(res, bitmap, bitmap.getNinePatchChunk(), padding, "", loader);
					} else {
						if (bitmap != null) {
							drawable = new WeakBitmapDrawable(res, bitmap, loader);
						} else {
							drawable = new WeakBitmapDrawable(res, null, loader);
						}
					}
				} else {
					drawable = new WeakBitmapDrawable(res, null, loader);
				}
			}
			// The placeholder must be on the view before load starts, because
			// cancelSameOrUnusedTask finds the running loader through the view's drawable on the
			// next call.
			imageView.setImageDrawable(drawable);

			loader.setDisplayMode(displayModule);

			loader.load(imageFetcher);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断当前的ImageView是否有其他人在下载
	 */
	private static boolean cancelSameOrUnusedTask(ImageView imageView,
			Object url) {
		boolean isSame = false;

		Drawable drawable = imageView.getDrawable();

		// 判断 drawable 是否是LoadingDrawable
		if (drawable != null && drawable instanceof LoadingDrawable) {
			LoadingDrawable asyncDrawable = (LoadingDrawable) drawable;
			ImageLoadTask loader = asyncDrawable
					.getLoadTask();
			// 判断这个task是否下载图片
			if (loader != null && loader.url != null) {
				if (loader.url.equals(url)) {
					isSame = true;
				} else {
					loader.cancel(false);
					asyncDrawable.release();
				}
			}
		}
		return isSame;
	}

	public static void removeImage(View view) {
	}

	public static void recoveryImage(View view) {
	}

	public static void cancleAll(View view) {
	}

	/**
	 * 从application resources 中获取到bitmap，优先使用缓存
	 */
	public static Bitmap decodeBitmapFromResource(Resources res, int resId) {
		Bitmap bitmap = ImageCacheManager.getInstance(AdSystemValue.mContext).get(String.valueOf(resId));
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(res, resId);
			if (bitmap != null) {
				ImageCacheManager.getInstance(AdSystemValue.mContext).put(String.valueOf(resId), bitmap);
			}
		}
		return bitmap;
	}

}
