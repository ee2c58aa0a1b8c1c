/*
 * Fetches the list of sources to recommend: executeTask casts the mark to the recommend-list mark
 * type and asks the news service wrapper for the list.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.GetSourceForRecommendListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class RecommendSourceListTask extends BaseBrowserPresenter<NewsSource> {

    public RecommendSourceListTask(NewsApplication newsApp, ItemCache<NewsSource> taskPostExecutor, ATaskMark mark) {
        super(newsApp, taskPostExecutor, mark);
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark mark) {
        GetSourceForRecommendListTaskMark fMark = (GetSourceForRecommendListTaskMark) mark;
        // This presenter itself, not the receiver argument, is handed to the wrapper to take the
        // results.
        app.getContentModule().getNewsServiceWrapper().getSourceForRecommendList(this, fMark);
    }
}
