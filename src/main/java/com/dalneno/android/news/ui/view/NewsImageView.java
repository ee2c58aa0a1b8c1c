/*
 * Loads an image into this view through Glide, choosing between a remote URL and a local drawable.
 * Two request builders are created once per view, one for string models and one for resource ids,
 * and every load reuses them. setDefaultResource sets the placeholder and error drawables on both
 * builders and records the fallback drawable. setTransformations supplies optional bitmap
 * transformations. loadImage uses the fallback drawable when the URL is empty or when the app's
 * isTextOrImagePattern preference is on, and loads the URL otherwise.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;

public class NewsImageView extends AppCompatImageView {

    private Context context;
    /**
     * Created once in the constructor and reused for every URL load, so settings made by
     * setDefaultResource carry over to later loads.
     */
    private DrawableRequestBuilder imageRequest;
    private DrawableRequestBuilder resourceRequest;
    /**
     * Drawable id used for empty URLs and in no-image mode; it stays 0 until setDefaultResource
     * runs.
     */
    private int defaultResource;
    private Transformation<Bitmap>[] transformations;

    public NewsImageView(Context context) {
        super(context);
        initRequestBuilders(context);
    }

    public NewsImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRequestBuilders(context);
    }

    public NewsImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRequestBuilders(context);
    }

    private void initRequestBuilders(Context context){

        this.context = context;

        imageRequest = Glide.with(this.context).fromString();
        resourceRequest = Glide.with(this.context).fromResource();
    }

    public void loadImage(String url){

        // TextUtils.isEmpty is true for both null and "", so both cases fall back to
        // defaultResource without reading the preference.
        if (TextUtils.isEmpty(url)) {
            applyTransformations(resourceRequest.load(Integer.valueOf(defaultResource)))
                    .into(this);
            return;
        }
        // The preference is read on every call, so a change to it takes effect on the next load.
        if(isNoImageModeOn()){
            applyTransformations(resourceRequest.load(Integer.valueOf(defaultResource)))
                    .into(this);
        }else{
            applyTransformations(imageRequest.load(url))
                    .into(this);
        }
    }

    private DrawableRequestBuilder applyTransformations(DrawableRequestBuilder request){
        return transformations == null ? request : request.bitmapTransform(transformations);
    }
    private boolean isNoImageModeOn(){

        NewsApplication application = (NewsApplication) AMApplication.getInstance();

        return application.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern();
    }

    /**
     * transformations stays null until this is called, and every load path applies the field as it
     * is at call time, or none while it is null.
     */
    public void setTransformations(Transformation<Bitmap>... transformations){
        this.transformations = transformations;
    }

    public void setDefaultResource(@DrawableRes int placeHolderResource){

        // The returned builders are not stored, so these calls act on the shared builders
        // themselves. Later loads from either builder then show this drawable while loading and
        // when the load fails.
        imageRequest.placeholder(placeHolderResource)
                .error(placeHolderResource);

        resourceRequest.placeholder(placeHolderResource)
                .error(placeHolderResource);


        this.defaultResource = placeHolderResource;
    }
}
