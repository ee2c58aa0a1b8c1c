/*
 * Loads the articles for one tag: the tag id is read from the mark and the extra request
 * parameters are given at construction, and both go to the news service wrapper together with the
 * receiver.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.task.mark.FetchTagArticleListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.Map;

public class TagArticleListTask extends BaseBrowserPresenter<BaseNewsItem> {

    /**
     * The map given to the constructor is kept as it is and sent with every request this presenter
     * makes.
     */
    private Map<String, String> params;

    public TagArticleListTask(NewsApplication newsApp, ItemCache<BaseNewsItem> taskPostExecutor, ATaskMark mark,
            Map<String, String> params) {
        super(newsApp, taskPostExecutor, mark);
        this.params = params;
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark mark) {
        FetchTagArticleListTaskMark taskMark = (FetchTagArticleListTaskMark) mark;
        // The tag id comes from the mark each time the task runs, while params stays the same for
        // the life of the presenter.
        app.getContentModule().getNewsServiceWrapper().fetchTagArticleList(receiver, taskMark, taskMark.getTagId(), params);
    }
}
