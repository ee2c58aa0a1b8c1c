package com.dalneno.android.contentsdk.bean.summary;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

import java.io.Serializable;

/** 图文新闻摘要实体 */
public class ArticleNewsSummary extends BaseNewsItem implements Serializable {
}
