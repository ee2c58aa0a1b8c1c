/*
 * Shows a gallery topic list item. The gallery holder binds the thumbnails and image count first.
 * The UI helper then fills the related-items RecyclerView for the item, using the container, task
 * mark and bottom padding.
 */
package com.dalneno.android.news.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 图集专题列表
 */
public class MultiGalleryViewHolder extends GalleryViewHolder {

    @Bind(R.id.tv_tips)
    LinearLayout mTips;

    @Bind(R.id.tv_tips_num)
    TextView mTipsNum;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    public MultiGalleryViewHolder(View itemView, ATaskMark taskMark, int type) {
        super(itemView, taskMark, type);
    }

    @Override
    public void bindItem(BaseNewsItem item) {
        super.bindItem(item);
        app.getUiUtil().bindRelevanceList(item, newsContainer, mRecyclerView, taskMark, bottomPadding);
    }
}
