package com.dalneno.android.news.ui.view.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Description:自定义刷新控件
 */
public class PtrNewsFrameLayout extends PtrFrameLayout {

    PtrNewsFrameLayout.NewsPtrIndicator indicator;
    private PtrNewsHeader header;

    public PtrNewsFrameLayout(android.content.Context context) {
        super(context);
        initView();
    }

    public PtrNewsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrNewsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Runs from every constructor, so each instance gets its own PtrNewsHeader and
     * NewsPtrIndicator. The same header is both set as the header view and passed to addPtrUIHandler(header).
     */
    private void initView() {
        header = new PtrNewsHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
        indicator = new PtrNewsFrameLayout.NewsPtrIndicator();
        setPtrIndicator(indicator);
    }


    class NewsPtrIndicator extends PtrIndicator {

    }

    /**
     * The extra step after super.onPtrScrollAbort() reads indicator, so it relies on initView having already run.
     */
    @Override
    protected void onPtrScrollAbort() {
        super.onPtrScrollAbort();
        if (indicator.hasLeftStartPosition() && !indicator.isUnderTouch() && !isRefreshing()) {
            refreshComplete();

        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
