/*
 * Shows one gallery picture, in single or group mode, in a zoomable image view that fills its
 * pager slot. bind adds the view to the container, loads the picture through Glide and stores a
 * GestureCallback. Taps and long presses are wired once at construction. Double taps and pinch
 * gestures are wired by setListener, but only in modes 1 and 2. Every handler reads the callback
 * field when the gesture happens, so a later setListener takes effect at once.
 */
package com.dalneno.android.news.ui.view.gallery;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.detail.GalleryDetailInfoLayout;
import com.dalneno.android.news.ui.listener.GestureCallback;

/**
 * 图集内容(单图、组图) 子项 视图 组件
 */
public class GalleryItemView extends FrameLayout {

    /**
     * Receives every forwarded gesture. It stays null until setListener runs, and the tap,
     * long-press and double-tap handlers skip the call while it is null.
     */
    private GestureCallback listener;
    private ZoomImageView imageView;
    private Context context;
    private String url;
    /**
     * Mode given to setListener. Only 1 or 2 enables double-tap and scale forwarding; any other
     * value leaves just tap and long press.
     */
    private int mode;

    public GalleryItemView(Context context) {
        super(context);
        init(context);
    }

    public GalleryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The image view must exist before initListeners attaches handlers to it.
     */
    private void init(Context context) {
        setContext(context);
        initImageView(context);
        initListeners();
    }

    private void setContext(Context context) {
        this.context = context;
    }


    /**
     * 初始化 图片显示控件
     *
     * @param context
     */
    private void initImageView(Context context) {
        imageView = new ZoomImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        imageView.setId(R.id.view_news_iv_zoom);
        addView(imageView, params);
    }

    /**
     * 视图填满父容器
     */
    public void fillParent() {
        // getLayoutParams is only set once the view has a parent, so this must run after addView,
        // as bind does. The parent's params object is edited in place and then reapplied.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }


    private void initListeners() {

        //单击view回调接口
        imageView.setOnViewTapListener(new ZoomImageView.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {

                if (listener != null) {
                    listener.onViewClick(view);
                }
            }
        });

        //长按view回调接口
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onViewLongClick(v);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

    }


    /**
     * 绑定 数据源， 显示图片
     *
     * @param id                position
     * @param imageUrl          图片url
     * @param container         ViewPage使用的viewGroup ,图集初始化放置图片视图的父容器
     * @param titleContentInfo  图集头部
     * @param mode              模式 1单图， 2组图
     */
    public void bind(int id, String imageUrl, ViewGroup container,
                     GalleryDetailInfoLayout titleContentInfo, int mode) {
        // The tag holds the pager position. The view is added to the container before fillParent,
        // because fillParent edits the layout params that addView assigns.
        setTag(id);
        loadImage(imageUrl);
        container.addView(this);
        fillParent();
        setListener(titleContentInfo, mode);
    }

    /**
     *
     * 加载图片
     *
     * @param imageUrl  图片url
     */
    public void loadImage(String imageUrl) {
        this.url = imageUrl;
        // A black bitmap is set first, so the view shows black rather than an earlier picture
        // until Glide delivers.
        imageView.setBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.black));
        // This is a suffix check only. For example, "x.gif" takes the animated GIF path, while
        // "x.gif?w=1" or "x.jpg" take the static fitCenter path. Both paths use the black
        // placeholder and cross-fade in.
        if (imageUrl.endsWith("gif")){

            Glide.with(context)
                    .load(imageUrl)
                    .asGif()
                    .placeholder(R.drawable.black)
                    .crossFade()
                    .into(imageView);
        }else {
            Glide.with(context).load(imageUrl)
                    .fitCenter()
                    .placeholder(R.drawable.black)
                    .crossFade()
                    .into(imageView);

        }
    }


    /**
     * 设置 图片浏览切换的手势监听回调
     *
     * @param titleContentInfo
     * @param mode
     */
    public void setListener(GestureCallback titleContentInfo,
                            int mode) {
        this.listener = titleContentInfo;
        // Only modes 1 and 2 register the double-tap and scale handlers below.
        this.mode = mode;

        /**
         * 模式 1单图模式  2组图模式 设置 双击监听 缩小放大监听
         */

        if(mode==1||mode==2){
            //双击view回调接口
            imageView.setOnDoubleTapListener(new ZoomImageView.OnDoubleTapListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {

                    if (listener != null) {
                        // The second argument is 1 in both modes; GalleryWideView passes 2 for the
                        // same call.
                        listener.onTouch(e, 1);
                    }
                    return false;
                }
            });
            //  缩小放大视图 回调接口
            imageView.setOnViewScaleListener(new ZoomImageView.OnViewScaleListener() {
                // onScaleBegin resets both counters. Each onScale then adds one to the count and
                // adds the event's factor to the sum, so at the end sum divided by count is the
                // mean scale factor.
                int scaleCount = -1;
                float scaleSum = -1;
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    scaleCount += 1;
                    scaleSum += detector.getScaleFactor();
                    return false;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    scaleCount = 0;
                    scaleSum = 0;
                    return false;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    //缩小手势回调
                    if (scaleCount > scaleSum) {

                        // A count above the sum means the mean factor is below 1, which is a pinch
                        // inward. Factors 0.9, 0.95 and 0.9 give a sum of 2.75 against a count of
                        // 3, so false (zoom out) is reported. Factors 1.1 and 1.05 give 2.15
                        // against 2, so true is reported. With no onScale events both are 0, and
                        // zoom in is reported.
                        listener.onScale(detector, false, 1);
                    } else {
                        //放大手势回调
                        listener.onScale(detector, true, 1);
                    }
                }
            });


        }

    }

    /**
     * Returns the URL of the last loadImage call, or null before any.
     */
    public String getUrl() {
        return url;
    }
}
