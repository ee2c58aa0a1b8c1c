/*
 * Loads the signed-in user's favourite news list. It casts the mark to
 * GetNewsFavouriteListByAuthTaskMark and hands it with the receiver to the news service wrapper.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.contentsdk.task.mark.GetNewsFavouriteListByAuthTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FavouriteListLoader extends BaseBrowserPresenter {


    public FavouriteListLoader(NewsApplication application, ItemCache cache, ATaskMark taskMark) {
        super(application, cache, taskMark);
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark taskMark) {
        // Any other mark type fails this cast; no ad injection happens for this list.
        GetNewsFavouriteListByAuthTaskMark tempTaskMark = (GetNewsFavouriteListByAuthTaskMark) taskMark;
        app.getContentModule().getNewsServiceWrapper().getNewsFavouriteListByAuth(receiver, tempTaskMark);
    }
}
