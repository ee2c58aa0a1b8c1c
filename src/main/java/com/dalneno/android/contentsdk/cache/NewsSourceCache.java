/*
 * Caches news sources in two separate stores. The first is ItemCache's per-mark lists, filled
 * through mergeItem and read via getItem, getItemList, clearChecked and removeSourceByMark. The
 * second is sourceMap, filled only through addSource and replaceSources and used by getCount and
 * getSourceIds. getSource bridges the two by checking the item cache first and then sourceMap.
 * loadSourcesByKey gets a mark from the content module's mark pool and returns that mark's cached
 * list.
 */
package com.dalneno.android.contentsdk.cache;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.data.cache.ItemCacheConfig;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存放新闻源的缓存
 */
public class NewsSourceCache extends ItemCache<NewsSource> {
    private final String cacheName;
    /**
     * Created lazily by addSource, so it stays null until the first add and every reader checks
     * for null.
     */
    private Map<Long, NewsSource> sourceMap;

    public NewsSourceCache(AMApplication app, ItemCacheConfig list) {
        super(app, list);
        this.cacheName = "NewsSourceCache";
    }

    @Override
    protected void mergeItem(ATaskMark taskMark, NewsSource t, NewsSource oldT) {
        // Unlike NewsItemCache, a null extra is stored as it is, with no default substituted.
        BaseNewsItemExtra extra = t.getItemExtra();

        if (oldT != null) {
            Map<ATaskMark, BaseNewsItemExtra> oldItemExtra = oldT.getExtraInfo();
            // The kept instance may not have a map yet; one is created and attached to it before
            // the put.
            if (oldItemExtra == null) {
                HashMap<ATaskMark, BaseNewsItemExtra> newMap = new HashMap<>();
                oldT.setExtraInfo(newMap);
                oldItemExtra = newMap;
            }
            oldItemExtra.put(taskMark, extra);
        } else {
            HashMap<ATaskMark, BaseNewsItemExtra> map = new HashMap<>();
            map.put(taskMark, extra);
            t.setExtraInfo(map);
        }
    }

    /**
     * 根据key获取相关的新闻源
     *
     * @param key
     * @return
     */
    public ArrayList<NewsSource> loadSourcesByKey(String key) {
        // Finds the module registered as "content_module" and casts it to ContentModule. The key
        // selects the mark, and that mark's cached list is returned.
        ContentModule mContentModule = (ContentModule) application.getModule("content_module");
        return getItemList(mContentModule.getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(key));
    }



    /**
     * 所有选中标记清空
     */
    public void clearChecked() {
        // Walks only itemMap, so a source held only in sourceMap keeps its checked flag unless the
        // same instance is also in itemMap.
        for (NewsSource source : itemMap.values()) {
            source.setChecked(false);
        }
    }

    public Map<Long, NewsSource> getSourceMap() {
        return sourceMap;
    }

    /**
     * 根据id获取缓存的新闻源: the instance kept for the task mark lists first, so a checked flag set
     * here shows in those lists; else one added through addSource. Null when neither holds the id.
     */
    public NewsSource getSource(long sourceId) {
        NewsSource source = getItem(sourceId);
        if (source == null && sourceMap != null) {
            source = sourceMap.get(sourceId);
        }
        return source;
    }

    public long[] getSourceIds() {
        int count = getCount();
        if (count > 0) {
            long[] sourceIds = new long[count];
            int i = 0;
            Collection<NewsSource> collection = sourceMap.values();
            for (NewsSource source : collection) {
                sourceIds[i] = source.getId();
                i++;
            }
            return sourceIds;
        }

        return new long[0];
    }

    public int getCount() {
        return sourceMap == null ? 0 : sourceMap.size();
    }

    public void replaceSources(List<NewsSource> sources) {
        // Clears the map first, then keeps at most the first three sources in list order; for
        // example, five sources leave the first three. Because addSource keys by id, duplicate ids
        // among those three leave fewer entries. Null or empty input leaves the map empty.
        clearSources();
        if ((sources != null) && !sources.isEmpty()) {
            /* 最多取前3个 */
            int count = 3;
            int i = 0;
            for (NewsSource source : sources) {
                if (i < count) {
                    addSource(source);
                    i++;
                } else {
                    break;
                }
            }
        }
    }

    public void addSource(NewsSource source) {
        if (sourceMap == null) {
            sourceMap = new HashMap<>();
        }
        // Adding a source whose id is already present replaces the earlier one.
        sourceMap.put(source.getId(), source);
    }

    public void removeSource(long sourceId) {
        if (sourceMap != null) {
            sourceMap.remove(sourceId);
        }
    }

    public void clearSources() {
        if (sourceMap != null) {
            sourceMap.clear();
        }
    }

    public void removeSourceByMark(ATaskMark mark, long sourceId) {
        if ((mark == null)) {
            // Only a null mark is rejected; an id that is not in the mark's list is simply not
            // removed.
            throw new IllegalArgumentException("type == null or itemInfo == null, type: " + mark + " id: " + sourceId);
        } else {
            lock.writeLock().lock();
            NewsSource removedItem = getItem(sourceId);
            try {
                // Removes the boxed id by value, not an element by index, from this mark's id list
                // only.
                getIdList(mark).remove(Long.valueOf(sourceId));
            } finally {
                lock.writeLock().unlock();
            }
            // releaseItem runs after the write lock is released, on the instance looked up before
            // the id was removed.
            releaseItem(removedItem);
        }
    }
}
