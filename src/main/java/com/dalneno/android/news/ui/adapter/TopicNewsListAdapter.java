/*
 * Reuses `BaseNewsAdapter` unchanged apart from `getListType`, which reports list type 100.
 */
package com.dalneno.android.news.ui.adapter;

import android.support.v4.app.FragmentActivity;

import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class TopicNewsListAdapter extends BaseNewsAdapter {

    public TopicNewsListAdapter(FragmentActivity activity, ItemCache requestManager, ATaskMark mark) {
        super(activity, requestManager, mark);
    }

    @Override
    public int getListType() {
        return 100;
    }
}
