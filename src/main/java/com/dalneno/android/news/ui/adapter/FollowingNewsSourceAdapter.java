/*
 * Supplies row views for a followed-sources list built on BaseBrowserAdapter. Every position gets
 * a FollowingNewsSourceViewHolder inflated from item_subscribe_recommend_source, whatever viewType
 * is. Item count and binding come from the base class, since this class does not override them.
 */
package com.dalneno.android.news.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.viewholder.FollowingNewsSourceViewHolder;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class FollowingNewsSourceAdapter extends BaseBrowserAdapter {

    public FollowingNewsSourceAdapter(Activity mActivity, ItemCache taskCenter,
                                      ATaskMark taskMark) {
        super(mActivity, taskCenter, taskMark);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createSourceViewHolder(parent, viewType);
    }

    /**
     * create source view holder.
     *
     * @param parent the view parent instance.
     * @param type   view holder style type.
     * @return source view holder instance.
     */
    public BaseViewHolder createSourceViewHolder(ViewGroup parent, int type) {
        // The view is inflated without attaching it, because RecyclerView adds item views itself.
        // The holder receives the inherited taskMark that was given to the constructor.
        View sourcesView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subscribe_recommend_source, null, false);
        return new FollowingNewsSourceViewHolder(sourcesView, taskMark);
    }

    @Override
    public long getItemId(int position) {
        // Only defers to the base class, so ids match those of BaseBrowserAdapter.
        return super.getItemId(position);
    }
}
