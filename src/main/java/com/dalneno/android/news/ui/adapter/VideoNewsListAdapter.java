/*
 * Reuses `BaseNewsAdapter` unchanged apart from `getListType`, which reports list type 4.
 */
package com.dalneno.android.news.ui.adapter;

import android.support.v4.app.FragmentActivity;

import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class VideoNewsListAdapter extends BaseNewsAdapter {

    public VideoNewsListAdapter(FragmentActivity activity, ItemCache requestManager, ATaskMark taskMark) {
        super(activity, requestManager, taskMark);
    }

    @Override
    public int getListType() {
        return 4;
    }
}
