/*
 * Single entry point each share channel implements to share a news item.
 */
package com.dalneno.android.news.util.share;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/**
 * 分享
 */

public interface ShareTask {
    void share(BaseNewsItem.ShareInfo info);
}
