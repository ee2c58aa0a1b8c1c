/*
 * Opens the article list of one tag. onCreate reads the title, the tag id and extra query
 * parameters from the intent. It passes a loader and an adapter that share one cache and one task
 * mark to the base class's setupRecyclerView. toolbarTitle is used after super.onCreate, so the
 * base class must have set it there.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.android.contentsdk.task.mark.FetchTagArticleListTaskMark;
import com.dalneno.android.news.ui.adapter.TagArticleListAdapter;
import com.dalneno.android.news.ui.task.TagArticleListTask;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Articles of one tag, opened from a tag of an article detail.
 */
public class TagArticleListActivity extends NewsListActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        toolbarTitle.setText(intent.getStringExtra("tagTitle"));
        // one opener sends the id as an int, the other as a long
        Object id = intent.getExtras() == null ? null : intent.getExtras().get("tagId");
        // A missing or non-numeric tagId becomes 0. Going through Number accepts both Integer and
        // Long extras.
        long tagId = id instanceof Number ? ((Number) id).longValue() : 0L;
        Map<String, String> params = new HashMap<>();
        Serializable extra = intent.getSerializableExtra("hashMap");
        // Only a Map extra is copied, and its entries are taken as strings without a check; a
        // missing extra leaves params empty.
        if (extra instanceof Map) {
            params.putAll((Map<String, String>) extra);
        }
        NewsItemCache newsItemCache = app.getContentModule().getNewsItemCache();
        FetchTagArticleListTaskMark mark = app.getContentModule().getNewsTaskMarkPool()
                .obtainFetchTagArticleListTaskMark(tagId);
        setupRecyclerView(new TagArticleListTask(app, newsItemCache, mark, params),
                new TagArticleListAdapter(this, newsItemCache, mark));
    }
}
