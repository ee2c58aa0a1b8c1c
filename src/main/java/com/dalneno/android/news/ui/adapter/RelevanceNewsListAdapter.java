/*
 * Shows a fixed list of related news passed to the constructor instead of the base adapter's data.
 * Count, view type and binding all read `newsItems`. Each row's view type is the item's style, or
 * 3 for a null list or null item, and `getListType` reports 1. Every holder is cast to
 * `RelevanceNewsSimpleViewHolder`, so the holders created for the styles in use must be of that
 * class or binding throws.
 */
package com.dalneno.android.news.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.ui.viewholder.RelevanceNewsSimpleViewHolder;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

public class RelevanceNewsListAdapter extends BaseNewsAdapter {

    private List<BaseNewsItem> newsItems;

    public RelevanceNewsListAdapter(FragmentActivity activity, ItemCache requestManager, ATaskMark taskMark, List<BaseNewsItem> newsItems) {
        super(activity, requestManager, taskMark);
        this.newsItems = newsItems;
    }

    @Override
    public int getItemCount() {
        return newsItems != null ? newsItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (newsItems != null) {
            Object t = newsItems.get(position);
            // The list is typed `BaseNewsItem`, so any non-null element passes this check; only a
            // null element reaches the fallback 3.
            if (t instanceof BaseNewsItem) {
                return ((BaseNewsItem) t).getStyle();
            } else {
                return 3;
            }
        }
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RelevanceNewsSimpleViewHolder h = (RelevanceNewsSimpleViewHolder) holder;
        BaseNewsItem item = newsItems.get(position);
        // A null item is skipped, so the recycled holder keeps whatever it last displayed.
        if (item != null) {
            h.bindData(item);
        }
    }

    @Override
    public int getListType() {
        return 1;
    }
}
