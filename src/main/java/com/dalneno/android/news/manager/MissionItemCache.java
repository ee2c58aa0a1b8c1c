package com.dalneno.android.news.manager;

import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.AbstractCache;
import com.dalneno.base.android.mob.cache.core.CacheConfig;

/**
 * Cache of MissionItem. All behaviour, including locking, is inherited from AbstractCache
 * unchanged.
 */
public class MissionItemCache extends AbstractCache<MissionItem> {
    public MissionItemCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }
}
