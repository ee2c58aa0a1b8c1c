/*
 * Channel news lists reuse the base adapter's type mapping, holders and exposure reporting,
 * passing list type 301 to the tracker and to every holder.
 */
package com.dalneno.android.news.ui.adapter;

import android.support.v4.app.FragmentActivity;

import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 频道下的资讯列表的适配器
 */
public class ChannelNewsListAdapter extends BaseNewsAdapter {

    public ChannelNewsListAdapter(FragmentActivity fragmentActivity, ItemCache help, ATaskMark taskMark) {
        super(fragmentActivity, help, taskMark);
    }

    @Override
    public int getListType() {
        return 301;
    }
}
