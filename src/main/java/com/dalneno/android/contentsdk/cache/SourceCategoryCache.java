/*
 * ItemCache of SourceCategory items that adds only a fixed cacheName string; storage, merging and
 * lookup all come from ItemCache with the given config.
 */
package com.dalneno.android.contentsdk.cache;

import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.data.cache.ItemCacheConfig;

/**
 * 存放新闻源分类的缓存
 */
public class SourceCategoryCache extends ItemCache<SourceCategory> {
    private final String cacheName;

    public SourceCategoryCache(AMApplication app, ItemCacheConfig list) {
        super(app, list);
        this.cacheName = "SourceCateCache";
    }
}
