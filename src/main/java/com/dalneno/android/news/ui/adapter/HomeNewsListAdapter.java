/*
 * A BaseNewsAdapter whose only change is that getListType returns 1. All creation and binding
 * behaviour comes from the base class.
 */
package com.dalneno.android.news.ui.adapter;

import android.support.v4.app.FragmentActivity;

import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class HomeNewsListAdapter extends BaseNewsAdapter {

    public HomeNewsListAdapter(FragmentActivity fragmentActivity, ItemCache taskCenter,
                           ATaskMark taskMark) {
        super(fragmentActivity, taskCenter, taskMark);
    }

    @Override
    public int getListType() {
        return 1;
    }
}
