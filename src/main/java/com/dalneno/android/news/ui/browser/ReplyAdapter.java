/*
 * Supplies the rows of a reply list: each new view holder wraps a fresh ReplyItemView built with
 * the adapter's task mark and item type, while the items come from BaseBrowserAdapter over the
 * given ItemCache.
 */
package com.dalneno.android.news.ui.browser;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.item.ItemViewHolder;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class ReplyAdapter extends BaseBrowserAdapter {
    public int itemType = -1;
    private int commentPosition;

    public ReplyAdapter(Context appContext, ItemCache provider, ATaskMark taskMark,int commentPosition,int itemType) {
        super(appContext, provider, taskMark);
        this.commentPosition=commentPosition;
        this.itemType = itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same kind of row.
        return new ItemViewHolder(new ReplyItemView(parent.getContext(), taskMark, itemType));
    }
}
