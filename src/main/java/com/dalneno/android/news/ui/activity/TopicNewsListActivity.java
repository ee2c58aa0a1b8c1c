/*
 * Shows one topic's news list, taken from the URI in the intent. onCreate parses the URI query
 * into extra request parameters and reads the topic id from the last path segment. It builds a
 * TopicDetailTask whose result handler first puts the topic title into the toolbar, then passes
 * the result to the inherited handling. The loader and adapter share one cache and mark and are
 * handed to setupRecyclerView.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Bundle;

import com.dalneno.android.contentsdk.bean.detail.TopicNewsDetail;
import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.android.contentsdk.task.mark.FetchTopicDetailTaskMark;
import com.dalneno.android.news.ui.adapter.TopicNewsListAdapter;
import com.dalneno.android.news.ui.task.TopicDetailTask;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtils;

import java.util.HashMap;

/**
 * Topic (special) screen, opened by the content URI .../detail/topic/&lt;id&gt;?&lt;extra&gt;:
 * the topic title and its news list.
 */
public class TopicNewsListActivity extends NewsListActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // Without data there is no id to load, so the screen closes before any setup.
        if (uri == null) {
            finish();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        StringUtils.parseQuery(uri.getQuery(), params);
        NewsItemCache newsItemCache = app.getContentModule().getNewsItemCache();
        // ContentUris.parseId reads the last path segment as a long and throws
        // NumberFormatException when that segment is not a number.
        FetchTopicDetailTaskMark mark = app.getContentModule().getNewsTaskMarkPool()
                .obtainFetchTopicDetailTaskMark(ContentUris.parseId(uri), app.getAppName());
        TopicDetailTask loader = new TopicDetailTask(app, newsItemCache, mark, params) {
            @Override
            public void receiveResult(ATaskMark taskMark, ActionException error, Object result) {
                // The title is set only for a TopicNewsDetail result while toolbarTitle is set.
                // super.receiveResult runs in every case, so the list is still updated.
                if (result instanceof TopicNewsDetail && toolbarTitle != null) {
                    toolbarTitle.setText(((TopicNewsDetail) result).getTitle());
                }
                super.receiveResult(taskMark, error, result);
            }
        };
        setupRecyclerView(loader, new TopicNewsListAdapter(this, newsItemCache, mark));
    }
}
