/*
 * Circle crop identical to its parent; only its class name, and therefore its cache id, differs.
 */
package com.dalneno.base.android.ui.glide;

import android.content.Context;

/**
 * 用户头像图片：圆形裁剪，供NewsImageView.setTransformations使用
 */
public class GlideImageLoader extends GlideBitmapCircleTransform {

    public GlideImageLoader(Context context) {
        super(context);
    }
}
