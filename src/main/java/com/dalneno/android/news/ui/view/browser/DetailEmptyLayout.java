/*
 * A CommonInfoView that fills itself with the view_detail_unshelve layout, whichever constructor
 * is used. DetailStateViewHelper creates it in code and swaps it in as the container's only child
 * for the empty state.
 */
package com.dalneno.android.news.ui.view.browser;

import android.content.Context;
import android.util.AttributeSet;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 详情页面的空布局，该视图被 {@link DetailStateViewHelper} 类使用
 */
public class DetailEmptyLayout extends CommonInfoView {

    public DetailEmptyLayout(Context context) {
        super(context);
        inflateLayout(R.layout.view_detail_unshelve);
    }

    public DetailEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(R.layout.view_detail_unshelve);
    }
}
