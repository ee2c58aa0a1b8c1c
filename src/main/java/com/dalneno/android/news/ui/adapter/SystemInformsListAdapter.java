/*
 * Shows system informs in a recycler view: every row, whatever its view type, is
 * `item_system_informs` wrapped in a `SystemInformsViewHolder`. Counting and binding come from
 * `BaseBrowserAdapter`, and `getItemId` only passes through to it.
 */
package com.dalneno.android.news.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.viewholder.SystemInformsViewHolder;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class SystemInformsListAdapter extends BaseBrowserAdapter {

    public SystemInformsListAdapter(Activity context, ItemCache requestManager, ATaskMark taskMark) {
        super(context, requestManager, taskMark);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root and `attachToRoot` false, the layout's root layout params are not
        // applied; the recycler view assigns defaults on attach.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_informs, null, false);
        return new SystemInformsViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

}
