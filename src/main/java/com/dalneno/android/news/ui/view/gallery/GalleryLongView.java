/*
 * Shows a tall picture as a vertically scrolling list of image chunks, laid over a default
 * placeholder layout. loadImage downloads the file through Glide in a background AsyncTask and
 * reads only its pixel dimensions. Back on the main thread, it installs an ImageVChunkAdapter
 * sized from the RecyclerView's measured size, waiting for the first non-zero layout if needed.
 * Touches on the list go through a GestureDetector, whose single tap and long press are forwarded
 * to the GestureCallback set through bind or setOnGalleryClickListener.
 */
package com.dalneno.android.news.ui.view.gallery;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.ImageVChunkAdapter;
import com.dalneno.android.news.ui.detail.GalleryDetailInfoLayout;
import com.dalneno.android.news.ui.listener.GestureCallback;
import com.dalneno.base.android.mob.DebugLog;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

/**
 *
 * 图集内容长图 视图 组件
 *
 */
public class GalleryLongView extends FrameLayout implements View.OnTouchListener {

    private Context context;
    private RecyclerView recyclerView;
    private String url;
    /**
     * Fed by onTouch with every touch event on the RecyclerView.
     */
    private GestureDetector gestureDetector;
    //接口 回调  各种手势 listener
    private GestureCallback listener;

    public GalleryLongView(Context context) {
        super(context);
        init(context);
    }

    public GalleryLongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initView(context);
        initGesture();
    }


    private void initView(Context context) {
        // Both children are inflated with no parent, so addView gives them FrameLayout default
        // params. The default layout is added first, so it sits under the RecyclerView.
        View lv = LayoutInflater.from(context).inflate(R.layout.view_gallery_long_default,null);
        addView(lv);
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.view_gallery_long, null);
        recyclerView.setOnTouchListener(this);
        recyclerView.setFocusable(true);
        recyclerView.setClickable(true);
        recyclerView.setLongClickable(true);
        addView(recyclerView);
    }

    /**
     * 初始化 手势监听
     */
    private void initGesture() {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            /**
             * 双击监听
             * @param e
             * @return
             */
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double taps are consumed but nothing is forwarded. Returning true makes the
                // detector report the event as handled, so onTouch returns true and the
                // RecyclerView does not handle that event itself.
                return true;
            }

            /**
             * view 长按监听
             *
             * @param e
             */
            @Override
            public void onLongPress(MotionEvent e) {
                //长按手势回调
                if (listener != null) {
                    // No view is passed: this view hands the callback null for both long presses
                    // and single taps.
                    listener.onViewLongClick(null);
                }
            }

            /**
             * view tap监听
             *
             * @param e
             */
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {


                //   单击手势view 回调
                if (listener != null) {
                    listener.onViewClick(null);
                }
                // This is confirmed only once the double-tap timeout passes without a second tap,
                // so a double tap never also fires a click.
                return false;
            }
        });
    }

    public void bind(int id, String imageUrl, ViewGroup container,
                     GalleryDetailInfoLayout titleContentInfo) {
        // Same order as the other gallery views: addView must come before fillParent, which reads
        // the params that adding assigns.
        setTag(id);
        loadImage(imageUrl);
        container.addView(this);
        fillParent();
        setOnGalleryClickListener(titleContentInfo);
    }

    public void fillParent() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Only FrameLayout and ViewPager params get centre-vertical gravity; any other parent type
        // just gets the MATCH_PARENT size.
        if (params instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) params;
            lp.gravity = Gravity.CENTER_VERTICAL;
        } else if (params instanceof ViewPager.LayoutParams) {
            ViewPager.LayoutParams lp = (ViewPager.LayoutParams) params;
            lp.gravity = Gravity.CENTER_VERTICAL;
        }
        setLayoutParams(params);
    }

    public void loadImage(String imageUrl) {
        url = imageUrl;
        // A new layout manager on each load drops any previous chunk layout before the new adapter
        // arrives.
        recyclerView.setLayoutManager(new PreCachingLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        new AsyncTask<Void, Void, Point>() {
            @Override
            protected Point doInBackground(Void... params) {
                try {
                    // Blocks the worker thread until Glide has the file. Integer.MIN_VALUE for
                    // both sizes asks for the original size.
                    File file = Glide.with(context).load(imageUrl).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the header is decoded, which fills outWidth and outHeight without
                    // allocating pixel memory.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    return new Point(options.outWidth, options.outHeight);
                } catch (InterruptedException | ExecutionException e) {
                    // A failed or interrupted download yields null, so onPostExecute sets no
                    // adapter and the default layout stays visible.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Point imageSize) {
                // This runs on the main thread, so reading the RecyclerView size and setting the
                // adapter here is allowed.
                Point screenSize = getScreenSize();
                // The RecyclerView measures 0×0 until it has been laid out; then the adapter is set
                // once the first layout gives it a size. With no image size the default layout
                // stays showing.
                if (imageSize != null
                        && imageSize.x != 0
                        && imageSize.y != 0) {
                    if (screenSize.x != 0 && screenSize.y != 0) {
                        // The list's current size is passed as the screen size, for example
                        // 1080×1920, together with the image's own size.
                        recyclerView.setAdapter(new ImageVChunkAdapter(getScreenSize(), imageUrl, imageSize));
                    } else {
                        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                if (v.getWidth() != 0 && v.getHeight() != 0) {
                                    // The listener removes itself on the first layout where both
                                    // sides are non-zero, so the adapter is set once. Layouts that
                                    // still report 0 keep it waiting.
                                    v.removeOnLayoutChangeListener(this);
                                    recyclerView.setAdapter(new ImageVChunkAdapter(getScreenSize(), imageUrl, imageSize));
                                }
                            }
                        });
                    }
                }
                if (DebugLog.enabled) {
                    DebugLog.debug("GalleryLongView", String.format(Locale.ROOT, "screen: %s, image: %s", screenSize, imageSize));
                }
            }
        }.execute();
    }

    private Point getScreenSize() {
        Point size = new Point();
        // Uses the RecyclerView's laid-out width and height, not the display size; both are 0
        // before the first layout.
        size.x = recyclerView.getWidth();
        size.y = recyclerView.getHeight();
        return size;
    }

    public void setOnGalleryClickListener(GestureCallback titleContentInfo) {
        this.listener = titleContentInfo;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's handled flag, so events it consumes, such as the double tap, do
        // not reach the RecyclerView's own touch handling.
        return gestureDetector.onTouchEvent(event);
    }

}
