/*
 * Banner row that keeps the base holder's binding and fixes the ratio layout for every bound item.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.Bind;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.RatioLayout;

/**
 * banner
 *
 */

public class BannerHolder extends BaseNewsViewHolder<BaseNewsItem> {
    private static final String TAG = "BannerHolder";
    @Bind(R.id.ratiolayout)
    RatioLayout mRatioLayout;

    public BannerHolder(View itemView, ATaskMark taskMark, int position) {
        super(itemView, taskMark, position);
    }

    @Override
    public void bindItem(BaseNewsItem item) {
        // The base binding runs first; the ratio is then set the same for every item, whatever its
        // images.
        super.bindItem(item);
        // banner新闻的宽高比是2
        mRatioLayout.setPicRatio(2.0f);
    }
}
