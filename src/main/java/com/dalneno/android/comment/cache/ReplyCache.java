/*
 * Item cache for ReplyItem objects; it adds nothing to ItemCache beyond passing the application
 * and config to the super constructor.
 */
package com.dalneno.android.comment.cache;

import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.data.cache.ItemCacheConfig;

public class ReplyCache extends ItemCache<ReplyItem> {

    public ReplyCache(AMApplication application, ItemCacheConfig source) {
        super(application, source);
    }
}
