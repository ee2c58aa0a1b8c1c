/*
 * Loads the article list for a set of sources on top of AdInjectLoader, passing the base class the
 * fixed value 106L, and then requests the articles for the source ids carried by the mark.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.contentsdk.task.mark.GetSourceArticleListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class SourceArticleListTask extends AdInjectLoader {

    public SourceArticleListTask(NewsApplication newsApp, ItemCache taskPostExecutor, ATaskMark mark) {
        super(newsApp, taskPostExecutor, mark, 106L);
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark mark) {
        // The base loader's executeTask runs before the article request.
        super.executeTask(receiver, mark);
        GetSourceArticleListTaskMark taskMark = (GetSourceArticleListTaskMark) mark;
        app.getContentModule().getNewsServiceWrapper().getSourceArticleList(receiver, taskMark, taskMark.getSourceIds());
    }
}
