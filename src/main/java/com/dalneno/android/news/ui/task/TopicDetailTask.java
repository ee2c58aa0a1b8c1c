/*
 * Supplies the paging presenter with its fetch step. Each time the base presenter runs the task,
 * the mark is taken as a topic detail mark, and the content module's news service fetches that
 * topic's list. The results go back through the given receiver. The query parameters given at
 * construction are sent unchanged with every fetch.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.task.mark.FetchTopicDetailTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BaseBrowserPresenter;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.Map;

/**
 * Pages through the news list of a topic (special); the topic detail itself is cached by the
 * content module's TopicDetailTaskHandler under the same mark.
 */
public class TopicDetailTask extends BaseBrowserPresenter<BaseNewsItem> {

    /**
     * Held by reference and sent with every page request, so later changes the caller makes to
     * this map reach the following fetches.
     */
    private Map<String, String> params;

    public TopicDetailTask(NewsApplication newsApp, ItemCache<BaseNewsItem> taskPostExecutor, ATaskMark mark,
                           Map<String, String> params) {
        super(newsApp, taskPostExecutor, mark);
        this.params = params;
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark mark) {
        // The cast throws ClassCastException if the presenter was built with any other kind of
        // mark.
        FetchTopicDetailTaskMark taskMark = (FetchTopicDetailTaskMark) mark;
        app.getContentModule().getNewsServiceWrapper().fetchTopicDetail(receiver, taskMark, taskMark.getTopicId(), params);
    }
}
