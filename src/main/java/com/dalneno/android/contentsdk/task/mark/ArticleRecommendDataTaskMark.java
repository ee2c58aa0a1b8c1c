/*
 * Task mark for the recommendations shown with an article. It holds only the news id given to the
 * constructor, exposes it read-only and prints it in toString.
 */
package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 文章详情的推荐新闻
 */
public class ArticleRecommendDataTaskMark extends ATaskMark {

    private long newsId;

    public ArticleRecommendDataTaskMark(long newsId) {
        super();
        this.newsId = newsId;
    }

    public long getNewsId() {
        return newsId;
    }

    @Override
    public String toString() {
        return "ArticleRecommendDataTaskMark{" +
                "newsId=" + newsId +
                '}';
    }
}
