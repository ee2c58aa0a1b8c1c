/*
 * Loads the news sources the signed-in user follows: executeTask casts the mark to its
 * follow-specific type and passes it with the receiver to the news service wrapper, which delivers
 * the results to that receiver.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.FetchFollowedSourceByAuthTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FollowedSourceByAuthTask extends BaseBrowserPresenter<NewsSource> {

    public FollowedSourceByAuthTask(NewsApplication newsApp, ItemCache<NewsSource> taskPostExecutor, ATaskMark mark) {
        super(newsApp, taskPostExecutor, mark);
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark mark) {
        // The mark must be a FetchFollowedSourceByAuthTaskMark, or the cast throws
        // ClassCastException.
        FetchFollowedSourceByAuthTaskMark fMark = (FetchFollowedSourceByAuthTaskMark) mark;
        app.getContentModule().getNewsServiceWrapper().fetchFollowedSourceByAuth(receiver, fMark);
    }
}
