package com.dalneno.android.comment.cache;

import com.dalneno.android.comment.bean.CommentReplyNoticeItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.item.ItemCache;
import com.dalneno.base.android.mob.cache.item.ItemCacheSource;

/**
 * Item cache of CommentReplyNoticeItem entries; storage behaviour comes from ItemCache and its
 * source.
 */
public class ReplyNoticeCache extends ItemCache<CommentReplyNoticeItem> {
  public ReplyNoticeCache(AMApplication application, ItemCacheSource source) {
    super(application, source);
  }
}
