/*
 * Lets the user reorder the grid's items by long-pressing and dragging them. A long press
 * snapshots the item into a bitmap, shows it in a floating window from the WindowManager, and
 * tells the UserChannelGridAdapter to begin the drag; there is no drag when fewer than two
 * children are visible, on position 0, or on a force-locked channel. Each move event repositions
 * the floating image and asks the adapter to move the dragged item to the slot under the finger.
 * Up or cancel removes the image, ends the adapter's drag and reports the item under the finger to
 * the drag-end listener. The down point that onTouchEvent records places the image when the long
 * press fires.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.ui.adapter.UserChannelGridAdapter;

public class DragSortGridView extends GridView implements AdapterView.OnItemLongClickListener {

    /**
     * Scale applied to the snapshot size for the floating image; a 100x50 px item floats at
     * 120x60.
     */
    private double dragScale = 1.2;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowLayoutParams;
    private ImageView mDragImage;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, used to center the floating image when the
     * long press fires.
     */
    private int downX;
    private int downY;

    private View dragView;
    /**
     * True from a started drag until dropDrag; it gates moveDrag and the teardown in dropDrag.
     */
    private boolean dragging;

    private OnDragStartListener dragStartListener;
    private OnDragEndListener dragEndListener;

    /**
     * Called once a drag has started; this view ignores the boolean it returns.
     */
    public interface OnDragStartListener {
        boolean onDragStart(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Receives the channel under the finger at release, or null when the finger is over no item.
     */
    public interface OnDragEndListener {
        void onDragEnd(NewsChannel toItem);
    }

    public DragSortGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The image view and window params are created once and reused by every drag.
     */
    private void setupView() {
        mDragImage = new ImageView(getContext());

        mWindowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        mWindowLayoutParams = new WindowManager.LayoutParams();

        setOnItemLongClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Returning true consumes the long press without starting a drag.
        if (getChildCount() < 2) {
            return true;
        }
        if (position == 0) {
            return true;
        }

        // The lock check runs only for positions inside the adapter range; any other position
        // falls through and is dragged.
        if (position >= 0 && getAdapter() != null && position < getAdapter().getCount()) {
            NewsChannel channel = (NewsChannel) getAdapter().getItem(position);
            if (channel != null) {
                if (channel.getForceLock() == NewsChannel.FORCE_LOCK) {
                    return true;
                }
            }
        }

        dragView = view;
        // Enabling the drawing cache lets getDrawingCache return a snapshot of the item; dropDrag
        // destroys that cache after the drop.
        view.setDrawingCacheEnabled(true);
        final Bitmap b = view.getDrawingCache();
        mDragImage.setImageBitmap(b);

        mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mWindowLayoutParams.width = (int) (b.getWidth() * dragScale);
        mWindowLayoutParams.height = (int) (b.getHeight() * dragScale);
        // Centers the scaled image on the down point: with downX 300 and a width of 120, x is 240.
        mWindowLayoutParams.x = downX - mWindowLayoutParams.width / 2;
        mWindowLayoutParams.y = downY - mWindowLayoutParams.height / 2;

        // The overlay takes neither focus nor touches, so move and up events keep reaching this
        // grid and drive moveDrag and dropDrag.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
        mWindowLayoutParams.windowAnimations = 0;

        try {
            mWindowManager.addView(mDragImage, mWindowLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 请求父控件不要拦截触摸事件
        requestDisallowInterceptTouchEvent(true);

        ((UserChannelGridAdapter) getAdapter()).updateItemSizes();
        ((UserChannelGridAdapter) getAdapter()).beginDrag(position);

        // From here on, move events drag the overlay and up or cancel ends the drag; both casts
        // above require the adapter to be a UserChannelGridAdapter.
        dragging = true;

        if (dragStartListener != null) {
            dragStartListener.onDragStart(adapterView, view, position, l);
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Only down, move, up and cancel are handled here. The event is always passed on to
        // GridView as well.
        switch (ev.getAction() & ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                moveDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dropDrag(ev);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void recordTouchDown(MotionEvent ev) {
        downX = (int) ev.getRawX();
        downY = (int) ev.getRawY();
    }

    // 拖动时移动浮层，并把拖动项移到手指所在位置
    private void moveDrag(MotionEvent ev) {
        if (!dragging) {
            return;
        }
        // Uses the overlay's laid-out size so the image stays centered under the raw finger
        // position.
        mWindowLayoutParams.x = (int) (ev.getRawX() - mDragImage.getWidth() / 2);
        mWindowLayoutParams.y = (int) (ev.getRawY() - mDragImage.getHeight() / 2);

        mWindowManager.updateViewLayout(mDragImage, mWindowLayoutParams);

        // pointToPosition takes view-local coordinates, unlike the raw ones used for the overlay,
        // and returns -1 when no item is under the point.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());

        // position > 0 keeps slot 0 from ever becoming a target, and skipping while the adapter
        // animates avoids starting a move in mid-animation.
        if (position > 0 && !((UserChannelGridAdapter) getAdapter()).isAnimating()) {
            ((UserChannelGridAdapter) getAdapter()).moveItem(position);
        }
    }

    // 松手时移除浮层并结束拖动
    private void dropDrag(MotionEvent ev) {
        if (dragging) {
            mWindowManager.removeView(mDragImage);
            ((UserChannelGridAdapter) getAdapter()).endDrag();
            dragging = false;
            dragView.destroyDrawingCache();
            // The drop target is read after endDrag, so it reflects the order the adapter holds
            // once the drag is over.
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (dragEndListener != null) {
                // A release outside every item (-1), or at a position past the adapter count,
                // reports null.
                if (position >= 0 && position < getAdapter().getCount()) {
                    dragEndListener.onDragEnd((NewsChannel) getAdapter().getItem(position));
                } else {
                    dragEndListener.onDragEnd(null);
                }
            }
        }
        // Runs on every up or cancel, dragging or not, so the parent may intercept touches again.
        requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height of Integer.MAX_VALUE >> 2 lets the grid measure tall enough for all
        // rows, so inside a scrolling parent it shows every item; the shift keeps the size within
        // MeasureSpec's size bits.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * This overload stores only the drag-start listener; the AdapterView long-click listener stays
     * this view.
     */
    public void setOnItemLongClickListener(OnDragStartListener onOtherItemLongClickListener) {
        dragStartListener = onOtherItemLongClickListener;
    }

    public void setOnDragEndListener(OnDragEndListener listener) {
        dragEndListener = listener;
    }

}
