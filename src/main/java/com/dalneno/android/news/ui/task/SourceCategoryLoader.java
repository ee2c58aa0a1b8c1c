/*
 * Loads source categories into a typed SourceCategory cache through the news service wrapper.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class SourceCategoryLoader extends BaseBrowserPresenter<SourceCategory> {
    public SourceCategoryLoader(NewsApplication app, ItemCache<SourceCategory> cache, ATaskMark taskMark) {
        super(app, cache, taskMark);
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark taskMark) {
        // The mark is passed through without a cast, so any mark type is accepted.
        app.getContentModule().getNewsServiceWrapper().fetchSourceCateList(receiver, taskMark);
    }
}
