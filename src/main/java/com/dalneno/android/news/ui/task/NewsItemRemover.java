/*
 * Resolves an id to its index in one task mark's cached list and removes that item. reset clears
 * the mark's whole list.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.browser.adapter.StableIdResolver;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class NewsItemRemover implements StableIdResolver {
    private ItemCache cache;
    private ATaskMark taskMark;

    private static final boolean DEBUG = false;

    public NewsItemRemover(NewsApplication application, ItemCache cache, ATaskMark taskMark) {
        this.cache = cache;
        this.taskMark = taskMark;
    }

    @Override
    public int getPositionForId(long id) {
        final int count = cache.getItemCount(taskMark);

        // Linear scan in which the first matching id is removed and its index returned; -1 means
        // no match. Every entry must be a BaseNewsItem or the cast fails.
        for (int i = 0; i < count; i++) {
            BaseNewsItem item = (BaseNewsItem) cache.getItem(taskMark, i);

            if (item.getId() == id) {
                cache.removeItem(taskMark, item);
                return i;
            }
        }

        return -1;
    }

    @Override
    public void reset() {
        cache.clear(taskMark);
    }
}
