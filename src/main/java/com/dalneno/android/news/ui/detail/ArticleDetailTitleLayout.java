/*
 * A detail-page title view on CommonInfoView that adds no behavior of its own and offers only the
 * context, attributes and default-style constructor.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 资讯详情标题
 */
public class ArticleDetailTitleLayout extends CommonInfoView<NewsApplication> {


    public ArticleDetailTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
