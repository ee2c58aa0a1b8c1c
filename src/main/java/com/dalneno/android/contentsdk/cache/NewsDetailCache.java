package com.dalneno.android.contentsdk.cache;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.data.cache.ItemCacheConfig;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * A detail mark shows one item, so the fetched detail replaces whatever the mark held, the kept
     * instance included. Its keyId must already be the detail key (generateDetailCacheKey).
     */
    public void putDetail(ATaskMark taskMark, BaseNewsItem detail) {
        List<BaseNewsItem> details = new ArrayList<>();
        details.add(detail);
        clear(taskMark);
        saveItems(taskMark, details);
    }

    /**
     * Looks a detail up by its detail key.
     */
    public BaseNewsItem getDetail(long detailKey) {
        return (BaseNewsItem) getItem(detailKey);
    }
}
