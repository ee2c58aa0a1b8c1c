/*
 * Binds recommended-article lists through the shared news adapter; its only difference is list
 * type 6, which is passed to the exposure tracker and to every holder it creates.
 */
package com.dalneno.android.news.ui.adapter;

import android.support.v4.app.FragmentActivity;

import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class ArticleRecommendListAdapter extends BaseNewsAdapter {

    public ArticleRecommendListAdapter(FragmentActivity fragmentActivity, ItemCache help,
                                       ATaskMark taskMark) {
        super(fragmentActivity, help, taskMark);
    }


    @Override
    public int getListType() {
        return 6;
    }
}
