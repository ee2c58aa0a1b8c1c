package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.c_2;
import com.bumptech.glide.i;
import com.bumptech.glide.load.f;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;

/**
 * Picks between two request chains: one for URLs and one for drawable resources. Every constructor
 * creates both, so loadImage never finds them null.
 */
public class NewsImageView extends AppCompatImageView {

    private Context context;
    private c_2 imageRequest;
    private c_2 resourceRequest;
    private int defaultResource;
    private f<Bitmap>[] transformations;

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

        imageRequest = i.b(this.context).g();
        resourceRequest = i.b(this.context).h();
    }

    public void loadImage(String url){

        // A null or empty URL always falls back to defaultResource. That value is still 0 if
        // setDefaultResource was never called.
        if (TextUtils.isEmpty(url)) {
            resourceRequest.a(Integer.valueOf(defaultResource))
                    .a(transformations)
                    .a(this);
            return;
        }
        // The preference is read on every call, so toggling no-image mode takes effect on the next
        // load without rebinding.
        if(isNoImageModeOn()){
            resourceRequest.a(Integer.valueOf(defaultResource))
                    .a(transformations)
                    .a(this);
        }else{
            imageRequest.a(url)
                    .a(transformations)
                    .a(this);
        }
    }
    private boolean isNoImageModeOn(){

        // Throws ClassCastException if the application singleton is not a NewsApplication.
        NewsApplication application = (NewsApplication) AMApplication.getInstance();

        return application.getContentModule().getNewsContentSharedPrefManager().isNoImageMode();
    }

    /**
     * transformations stays null until this is called, and every load path passes the field as it
     * is at call time.
     */
    public void setTransformations(f<Bitmap>... transformations){
        this.transformations = transformations;
    }

    /**
     * The same id goes to both chains and is also kept for the empty-URL and no-image paths, so
     * all three stay consistent. Call it before loadImage.
     */
    public void setDefaultResource(@DrawableRes int placeHolderResource){

        imageRequest.a(placeHolderResource)
                .b(placeHolderResource);

        resourceRequest.a(placeHolderResource)
                .b(placeHolderResource);

        this.defaultResource = placeHolderResource;
    }
}
