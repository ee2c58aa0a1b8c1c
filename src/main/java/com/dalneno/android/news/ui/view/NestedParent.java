/*
 * A ScrollView that acts as a nested-scrolling parent. It accepts vertical nested scrolls from its
 * children but consumes none of their scroll distance. It also tells an OnLoadMoreListener when
 * the scroll reaches the bottom. Nested scrolls that are accepted and stopped are recorded in a
 * NestedScrollingParentHelper, which tracks the current axes.
 */
package com.dalneno.android.news.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.dalneno.android.browser.view.listener.OnLoadMoreListener;

public class NestedParent extends ScrollView implements NestedScrollingParent {
    private NestedScrollingParentHelper parentHelper;
    /**
     * Optional; stays null until setOnScrollBottomListener is called.
     */
    private OnLoadMoreListener scrollBottomListener;

    public NestedParent(Context context) {
        super(context);
        initHelper();
    }

    public NestedParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public NestedParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    public void setOnScrollBottomListener(OnLoadMoreListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    /**
     * 初始化嵌套滑动辅助类
     */
    @SuppressLint("NewApi")
    private void initHelper() {
        parentHelper = new NestedScrollingParentHelper(this);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        //返回true 表示当前viewGroup接受竖直方向的嵌套滑动
        return ((nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        //当onStartNestedScroll返回true 会执行此回调函数
        parentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(View child) {
        //当滑动结束后执行的动作  对应onStartNestedScroll
        parentHelper.onStopNestedScroll(child);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 滚动到底部时通知监听者
        if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight()) {
            if(scrollBottomListener != null)
                scrollBottomListener.onLoadMore();
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        //不处理子view的嵌套滚动
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        //dx/dy 水平或竖向的滑动距离
        //consumed 用于返回给子view的消费的距离  此处不消费

    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        //始终消费子view的惯性滑动
        return true;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        //返回子view是否已消费此惯性滑动
        return consumed;
    }
}
