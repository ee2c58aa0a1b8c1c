/*
 * Resolves an id to its index in one task mark's cached list, removing that item from the cache as
 * it does so. reset clears the mark's whole list.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.android.browser.adapter.StableIdResolver;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.bean.NewsItem;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class ContentItemRemover implements StableIdResolver {
    private NewsItemCache contentCache;
    private ATaskMark taskMark;

    public ContentItemRemover(NewsApplication application, NewsItemCache cache, ATaskMark taskMark) {
        this.contentCache = cache;
        this.taskMark = taskMark;
    }


    @Override
    public int getPositionForId(long id) {
        final int count = contentCache.getItemCount(taskMark);
        for (int i = 0; i < count; i++) {
            BaseNewsItem baseItem = (BaseNewsItem) contentCache.getItem(taskMark, i);
            if (baseItem.getId() == id) {
                // Removes the cache's item looked up by that id and returns the index it held. A
                // result of -1 means no id matched and nothing was removed. Every list entry must
                // be a BaseNewsItem.
                NewsItem item = contentCache.getItemById(baseItem.getId());
                contentCache.removeItem(taskMark, item);
                return i;
            }
        }
        return -1;
    }

    @Override
    public void reset() {
        contentCache.clear(taskMark);
    }
}
