/*
 * A ScrollView that reports each change of scroll offset to one optional listener, after the
 * framework has applied the change.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * @desc 监听滚动偏移量的ScrollView
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Holds at most one listener; setting a new one replaces the previous one, and setting null
     * turns reporting off.
     */
    private OnObservableScrollViewListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnObservableScrollViewListener(
            OnObservableScrollViewListener observableScrollViewListener) {
        this.scrollListener = observableScrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // x and y are the new scroll offsets and oldX and oldY the previous ones, passed through
        // unchanged.
        if (scrollListener != null) {
            scrollListener.onScrolled(x, y, oldX, oldY);
        }
    }

    public interface OnObservableScrollViewListener {

        void onScrolled(int x, int y, int oldX, int oldY);
    }
}
