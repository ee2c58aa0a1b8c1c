/*
 * Loads GIF picture news for a channel in a sort order fixed when the loader is built. The mark
 * must be a FetchGifPictureNewsListTaskMark, and it supplies the channel id.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.contentsdk.task.FetchGifPictureNewsListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class GifNewsLoader extends BaseBrowserPresenter {
    /**
     * Passed unchanged with every request, so changing the order needs a new loader.
     */
    private int sortType;

    public GifNewsLoader(NewsApplication application, ItemCache cache, ATaskMark taskMark, int sortType) {
        super(application, cache, taskMark);
        this.sortType = sortType;
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark taskMark) {
        FetchGifPictureNewsListTaskMark tempTaskMark = (FetchGifPictureNewsListTaskMark) taskMark;
        app.getContentModule().getNewsServiceWrapper().fetchGifPictureNewsList(receiver, tempTaskMark, tempTaskMark.getChannelId(), sortType);
    }
}
