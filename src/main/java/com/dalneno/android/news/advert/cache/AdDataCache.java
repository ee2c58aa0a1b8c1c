/*
 * Caches AdData items and hands out a usable ad for a task mark by rotating through the ids filed
 * under that mark.
 */
package com.dalneno.android.news.advert.cache;

import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.data.cache.ItemCacheConfig;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.List;

public class AdDataCache extends ItemCache<AdData> {
    public AdDataCache(AMApplication application, ItemCacheConfig cacheConfig) {
        super(application, cacheConfig);
    }

    public ArrayList<Long> getAdDataIds() {
        // Returns a copy of the keys taken under the read lock, so callers can iterate it while
        // the cache changes.
        this.lock.readLock().lock();
        try {
            ArrayList<Long> idList = new ArrayList();
            idList.addAll(this.itemMap.keySet());
            return idList;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    public AdData getAdDataByMark(ATaskMark mark) {
        // The write lock is needed because pickValidAdData edits the mark's id list.
        this.lock.writeLock().lock();
        try {
            List<Long> adIds = (List) this.markItemIds.get(mark);
            if (adIds == null) {
                return null;
            }
            return pickValidAdData(adIds);
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    /**
     * Takes ids from the head of the list, dropping invalid ads; a valid one is moved to the tail.
     */
    public AdData pickValidAdData(List<Long> adIds) {
        // pickValidAdData takes no lock itself. Example: ids [5, 7, 9] with ad 5 invalid and ad 7
        // valid leave [9, 7] and return ad 7; if every ad is invalid, the list ends empty and null
        // is returned.
        if (adIds.isEmpty()) {
            return null;
        }
        long id = adIds.remove(0).longValue();
        AdData adData = this.itemMap.get(id);
        if (adData.invalid()) {
            return pickValidAdData(adIds);
        }
        adIds.add(Long.valueOf(id));
        return adData;
    }
}
