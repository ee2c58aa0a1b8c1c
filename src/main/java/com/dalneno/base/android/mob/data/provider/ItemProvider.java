/*
 * Read-only view by mark and position; ItemCache answers null for an unknown mark or an
 * out-of-range position, and a count of 0 for an unknown mark.
 */
package com.dalneno.base.android.mob.data.provider;

import com.dalneno.base.android.mob.bean.NewsItem;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Items of a task mark by position, as browsers read them (ItemCache implements it).
 */
public interface ItemProvider<T extends NewsItem> {

    T getItem(ATaskMark mark, int position);

    int getItemCount(ATaskMark mark);
}
