/*
 * Caches AdSource items and adds only a way to list the ids of every cached source.
 */
package com.dalneno.android.news.advert.cache;

import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.data.cache.ItemCacheConfig;

import java.util.ArrayList;

public class AdSourceCache extends ItemCache<AdSource> {
    public AdSourceCache(AMApplication application, ItemCacheConfig cacheConfig) {
        super(application, cacheConfig);
    }

    public ArrayList<Long> getAdSourceIds() {
        // Copies the key set under the read lock, so the returned list stays stable while callers
        // such as AdModule iterate it and look items up.
        this.lock.readLock().lock();
        try {
            ArrayList<Long> ids = new ArrayList();
            ids.addAll(this.itemMap.keySet());
            return ids;
        } finally {
            this.lock.readLock().unlock();
        }
    }
}
