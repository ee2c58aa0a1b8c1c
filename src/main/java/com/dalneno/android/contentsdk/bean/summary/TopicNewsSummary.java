package com.dalneno.android.contentsdk.bean.summary;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/** 定义话题摘要页实体类 */
public class TopicNewsSummary extends BaseNewsItem {
}
