/*
 * ItemCache of NewsChannel items that adds only a fixed cacheName string; storage and lookup come
 * entirely from ItemCache, configured by the given ItemCacheConfig.
 */
package com.dalneno.android.contentsdk.cache;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.data.cache.ItemCacheConfig;

public class ChannelListCache extends ItemCache<NewsChannel> {
    private final String cacheName;

    public ChannelListCache(AMApplication app, ItemCacheConfig list) {
        super(app, list);
        this.cacheName = "ChannelListCache";
    }
}
