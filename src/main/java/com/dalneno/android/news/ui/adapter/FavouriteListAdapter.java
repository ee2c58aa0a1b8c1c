/*
 * Favourites lists use the shared news adapter with list type 12. The static favouriteEnabled flag
 * is shared by all instances and starts false.
 */
package com.dalneno.android.news.ui.adapter;

import android.support.v4.app.FragmentActivity;

import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 收藏夹的列表适配器
 */
public class FavouriteListAdapter extends BaseNewsAdapter {

    public static boolean favouriteEnabled = false;

    public FavouriteListAdapter(FragmentActivity fragmentActivity, ItemCache help, ATaskMark taskMark) {
        super(fragmentActivity, help, taskMark);
    }

    @Override
    public int getListType() {
        return 12;
    }

}
