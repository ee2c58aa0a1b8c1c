package com.dalneno.android.news.manager;

import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.data.cache.ItemCacheConfig;

/**
 * Cache of MissionItem. All behaviour, including locking, is inherited from ItemCache
 * unchanged.
 */
public class MissionItemCache extends ItemCache<MissionItem> {
    public MissionItemCache(AMApplication application, ItemCacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
