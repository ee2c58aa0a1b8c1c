/*
 * Placeholder drawable that links an ImageView back to its pending ImageLoadTask.
 */
package com.dalneno.ad.utils;

/**
 * 占位图
 */
public interface LoadingDrawable {
	ImageLoadTask getLoadTask();
	
	void release();
	
}
