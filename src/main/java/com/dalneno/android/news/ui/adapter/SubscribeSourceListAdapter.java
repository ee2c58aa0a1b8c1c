/*
 * Shows subscribed sources. Every row, regardless of view type, is `item_subscribe_source` wrapped
 * in a `SubscribeSourceViewHolder`. `onCreateViewHolder` delegates to the public
 * `createItemViewHolder`, and `getItemId` only passes through to `BaseBrowserAdapter`.
 */
package com.dalneno.android.news.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.viewholder.SubscribeSourceViewHolder;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class SubscribeSourceListAdapter extends BaseBrowserAdapter {

    public SubscribeSourceListAdapter(Activity context, ItemCache requestManager, ATaskMark taskMark) {
        super(context, requestManager, taskMark);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe_source, null, false);
        // Each row holder receives the same `taskMark` the adapter was constructed with, through
        // the field inherited from `BaseBrowserAdapter`.
        return new SubscribeSourceViewHolder(view, taskMark);
    }
}
