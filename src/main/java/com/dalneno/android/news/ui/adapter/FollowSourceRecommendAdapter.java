/*
 * Supplies row views for a recommended-source list built on BaseBrowserAdapter. Every position
 * gets the same holder, inflated from item_follow_source_recommend_view, whatever viewType is.
 * Item count and binding come from the base class, since this class does not override them.
 */
package com.dalneno.android.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.viewholder.FollowSourceRecommendViewHolder;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class FollowSourceRecommendAdapter extends BaseBrowserAdapter {

    public FollowSourceRecommendAdapter(Context context, ItemCache taskCenter,
                                        ATaskMark taskMark) {
        super(context, taskCenter, taskMark);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createRecommendViewHolder(parent, viewType);
    }

    /**
     * create recommend view holder.
     *
     * @param parent the view parent instance.
     * @param type   view holder style type.
     * @return recommend view holder instance.
     */
    public BaseViewHolder createRecommendViewHolder(ViewGroup parent, int type) {
        // The view is inflated without attaching it, because RecyclerView adds item views itself.
        // The holder receives the inherited taskMark that was given to the constructor.
        View sourcesView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_follow_source_recommend_view, null, false);
        return new FollowSourceRecommendViewHolder(sourcesView, taskMark);
    }

    @Override
    public long getItemId(int position) {
        // Only defers to the base class, so ids match those of BaseBrowserAdapter.
        return super.getItemId(position);
    }
}
