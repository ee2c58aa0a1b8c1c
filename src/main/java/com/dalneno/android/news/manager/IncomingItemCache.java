package com.dalneno.android.news.manager;

import com.dalneno.android.news.bean.IncomingItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.data.cache.ItemCacheConfig;

/**
 * Cache of IncomingItem. Storage, locking and mark lookup all come from ItemCache, with
 * nothing added here.
 */
public class IncomingItemCache extends ItemCache<IncomingItem> {
    public IncomingItemCache(AMApplication application, ItemCacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
