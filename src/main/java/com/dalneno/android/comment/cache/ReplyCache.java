package com.dalneno.android.comment.cache;

import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.item.ItemCache;
import com.dalneno.base.android.mob.cache.item.ItemCacheSource;

/**
 * Item cache of ReplyItem entries; storage behaviour comes from ItemCache and its source.
 */
public class ReplyCache extends ItemCache<ReplyItem> {

    public ReplyCache(AMApplication application, ItemCacheSource source) {
        super(application, source);
    }
}
