/*
 * Overrides bindTitle to put the current item's plain title into the title view, while the mark
 * and position go unchanged to BaseNewsViewHolder.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 简单的新闻item布局
 */
public class SimpleNewsViewHolder extends BaseNewsViewHolder<BaseNewsItem> {

    public SimpleNewsViewHolder(View view, ATaskMark mark, int position) {
        super(view, mark, position);
    }

    @Override
    protected void bindTitle() {
        title.setText(currentItem.getTitle());
    }
}
