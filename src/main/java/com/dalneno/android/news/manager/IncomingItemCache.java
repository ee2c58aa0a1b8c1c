package com.dalneno.android.news.manager;

import com.dalneno.android.news.bean.IncomingItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.AbstractCache;
import com.dalneno.base.android.mob.cache.core.CacheConfig;

/**
 * Cache of IncomingItem. Storage, locking and mark lookup all come from AbstractCache, with
 * nothing added here.
 */
public class IncomingItemCache extends AbstractCache<IncomingItem> {
    public IncomingItemCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
