/*
 * Loads the news sources of one category: the category id given at construction is sent to the
 * news service wrapper together with the cast mark each time executeTask runs.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.NewsSourceListByCateTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class NewsSourceByCateTask extends BaseBrowserPresenter<NewsSource> {

    /**
     * Fixed for the life of the presenter, so each category needs its own instance.
     */
    private long cateId;

    public NewsSourceByCateTask(NewsApplication newsApp, ItemCache<NewsSource> taskPostExecutor, long cateId, ATaskMark mark) {
        super(newsApp, taskPostExecutor, mark);
        this.cateId = cateId;
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark mark) {
        NewsSourceListByCateTaskMark newsSourceListByCateTaskMark = (NewsSourceListByCateTaskMark) mark;
        // This presenter, not the receiver argument, is passed as the result target.
        app.getContentModule().getNewsServiceWrapper().fetchNewsSourceListByCate(this, cateId, newsSourceListByCateTaskMark);
    }
}
