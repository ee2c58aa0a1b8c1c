package com.dalneno.android.contentsdk.cache;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.data.cache.ItemCacheConfig;

/**
 * 存放新闻详情的缓存
 */
public class NewsDetailCache<T extends BaseNewsItem> extends NewsItemCache {
    /**
     * Uses the mergeItem of NewsItemCache, so details keep read state per task mark as list items
     * do.
     */
    private final String cacheName;

    public NewsDetailCache(AMApplication app, ItemCacheConfig list) {
        super(app, list);
        this.cacheName = "NewsDetailCache";
    }
}
