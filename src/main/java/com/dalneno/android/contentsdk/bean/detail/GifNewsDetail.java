package com.dalneno.android.contentsdk.bean.detail;

import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;

import java.io.Serializable;

/**
 * Gif新闻详情
 */
public class GifNewsDetail extends GifNewsSummary implements Serializable {
}
