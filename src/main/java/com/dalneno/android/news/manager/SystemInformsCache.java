package com.dalneno.android.news.manager;

import com.dalneno.android.news.bean.SystemInformsItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.AbstractCache;
import com.dalneno.base.android.mob.cache.core.CacheConfig;

/**
 * Cache of SystemInformsItem, using AbstractCache storage and locking with no additions.
 */
public class SystemInformsCache extends AbstractCache<SystemInformsItem> {
    public SystemInformsCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
