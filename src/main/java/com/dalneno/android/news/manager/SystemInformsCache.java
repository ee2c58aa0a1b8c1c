package com.dalneno.android.news.manager;

import com.dalneno.android.news.bean.SystemInformsItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.data.cache.ItemCacheConfig;

/**
 * Cache of SystemInformsItem, using ItemCache storage and locking with no additions.
 */
public class SystemInformsCache extends ItemCache<SystemInformsItem> {
    public SystemInformsCache(AMApplication application, ItemCacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
