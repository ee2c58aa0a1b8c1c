/*
 * Shows a wide picture as a horizontally scrolling strip of image chunks, half the screen high and
 * vertically centred over a black background. loadImage downloads the file with Glide in a
 * background AsyncTask and reads only its dimensions. It then sets an ImageHChunkAdapter sized
 * from the RecyclerView, waiting for the first non-zero layout when needed. Each touch on the
 * strip goes to both a GestureDetector and a ScaleGestureDetector, which forward taps, long
 * presses, double taps and pinch direction to the GestureCallback. The touch listener never
 * consumes events, so the strip still scrolls.
 */
package com.dalneno.android.news.ui.view.gallery;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.ImageHChunkAdapter;
import com.dalneno.android.news.ui.listener.GestureCallback;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

/**
 *
 * 图集内容宽图 视图 组件
 *
 */
public class GalleryWideView extends FrameLayout implements View.OnTouchListener {

    private Context context;
    private RecyclerView recyclerView;
    private String url;
    /**
     * Reads taps and long presses from the same events that scaleDetector sees; onTouch feeds
     * both.
     */
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    //接口 回调  各种手势 listener
    private GestureCallback listener;

    public GalleryWideView(Context context) {
        super(context);
        init(context);
    }

    public GalleryWideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initView(context);
        initGesture();
    }


    private void initView(Context context) {
        // Full-size black background, visible above and below the strip because the strip is only
        // half the screen high.
        ImageView bi =  new ImageView(context);
        bi.setBackgroundResource(R.drawable.black);
        addView(bi,  new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflated with no parent, so addView gives it FrameLayout params, which fillParent later
        // casts and resizes.
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.view_gallery_wide, null);
        recyclerView.setOnTouchListener(this);
        recyclerView.setFocusable(true);
        recyclerView.setClickable(true);
        recyclerView.setLongClickable(true);
        addView(recyclerView);
    }

    /**
     * 初始化 手势监听
     *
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
                if (listener != null) {
                    // Double taps are forwarded with source 2, while GalleryItemView passes 1.
                    listener.onTouch(e, 2);
                }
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
                    // Passes null as the view for both long presses and single taps.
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
                // Fires only when no second tap follows, so a double tap never also triggers a
                // click.
                return false;
            }
        });

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {

            // Both start at -1 and are reset to 0 by onScaleBegin. Each onScale then adds one to
            // the count and the event's factor to the sum, so sum divided by count is the mean
            // scale factor of the gesture.
            int scaleCount = -1;
            float scaleSum = -1;

            /** 缩放手势监听 */
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleCount += 1;
                scaleSum += detector.getScaleFactor();
                // Returning true consumes the factor, so the detector measures each next factor
                // against the span at this event.
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaleCount = 0;
                scaleSum = 0;
                // Returning true lets the detector go on to deliver onScale and onScaleEnd for
                // this gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (listener == null) {
                    return;
                }
                //缩小手势回调
                if (scaleCount > scaleSum) {

                    // A mean factor below 1 is a pinch inward. Factors 0.8 and 0.9 give a sum of
                    // 1.7 against a count of 2, reported as false (shrink) with source 2. Factors
                    // 1.2 and 1.1 give 2.3, reported as true. A gesture with no onScale calls
                    // compares 0 with 0 and reports true.
                    listener.onScale(detector, false, 2);
                } else {
                    //放大手势回调
                    listener.onScale(detector, true, 2);
                }
            }
        });
    }

    /**
     * 视图填满父容器
     */
    public void fillParent() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Gravity is set only for FrameLayout or ViewPager params; other parent types get just the
        // full size.
        if (params instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) params;
            lp.gravity = Gravity.CENTER_VERTICAL;
        } else if (params instanceof ViewPager.LayoutParams) {
            ViewPager.LayoutParams lp = (ViewPager.LayoutParams) params;
            lp.gravity = Gravity.CENTER_VERTICAL;
        }
        setLayoutParams(params);
        // The strip gets half the screen height, for example 960 px on a 1920 px screen, centred
        // vertically.
        LayoutParams params1 = (LayoutParams) recyclerView.getLayoutParams();
        params1.width = LayoutParams.MATCH_PARENT;
        params1.height = (int) (ScreenUtils.getScreenHeight(context) * 5F / 10f);
        params1.gravity = Gravity.CENTER_VERTICAL;
        recyclerView.setLayoutParams(params1);

    }


    /**
     *
     * 加载 图片
     *
     * @param imageUrl  图片url
     */
    public void loadImage(String imageUrl) {
        url = imageUrl;
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed. A new manager on each
        // load drops any previous chunk layout.
        recyclerView.setLayoutManager(new PreCachingLayoutManager(context, 0, false));
        new AsyncTask<Void, Void, Point>() {
            @Override
            protected Point doInBackground(Void... params) {
                try {
                    // Blocks this worker thread until Glide has the file. Integer.MIN_VALUE for
                    // both sizes requests the original size.
                    File file = Glide.with(context).load(imageUrl).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the bounds are decoded, which gives the pixel size without allocating
                    // the bitmap.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    return new Point(options.outWidth, options.outHeight);
                } catch (InterruptedException | ExecutionException e) {
                    // A failed or interrupted download gives null, so onPostExecute sets no
                    // adapter and only the black background shows.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Point imageSize) {
                Point screenSize = getScreenSize();
                // The RecyclerView is 0 high or wide before layout. Then the adapter is set once
                // the first layout gives it a size.
                if (imageSize != null
                        && imageSize.x != 0
                        && imageSize.y != 0) {
                    if (screenSize.x != 0 && screenSize.y != 0) {
                        // The strip's measured size is passed as the screen size, for example
                        // 1080×960 after fillParent on a 1080×1920 screen.
                        recyclerView.setAdapter(new ImageHChunkAdapter(getScreenSize(), imageUrl, imageSize));
                    } else {
                        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                if (v.getWidth() != 0 && v.getHeight() != 0) {
                                    // The listener removes itself on the first layout where both
                                    // sides are non-zero, so the adapter is set exactly once.
                                    v.removeOnLayoutChangeListener(this);
                                    recyclerView.setAdapter(new ImageHChunkAdapter(getScreenSize(), imageUrl, imageSize));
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
        // This is the RecyclerView's size, not the display size, and it is 0×0 before layout.
        size.x = recyclerView.getWidth();
        size.y = recyclerView.getHeight();
        return size;
    }

    public void setOnGalleryClickListener(GestureCallback titleContentInfo) {
        this.listener = titleContentInfo;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event. Returning false leaves the event to the RecyclerView, so
        // horizontal scrolling keeps working.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        return false;
    }

}
