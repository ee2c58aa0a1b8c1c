/*
 * Wires a RelevanceNewsSimpleViewHolder to its layout. bind looks up the title view and the news
 * container by id, stores both in the holder, and makes a tap on the container call gotoDetail.
 * unbind clears both fields so the holder stops referencing the views.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

/**
 * RelevanceNewsSimpleViewHolder$$ViewBinder
 */
public class RelevanceNewsSimpleViewHolder$$ViewBinder<T extends RelevanceNewsSimpleViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_relevance_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_relevance_title, "field 'tvTitle'");
        // The container is both a stored field and the tap target, so the view found here receives
        // the listener set just below.
        view = finder.findRequiredView(source, R.id.ly_relevance_news_container, "field 'lyRelevanceSimpleNews' and method 'gotoDetail'");
        target.lyRelevanceSimpleNews = finder.castView(view, R.id.ly_relevance_news_container, "field 'lyRelevanceSimpleNews'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoDetail();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.lyRelevanceSimpleNews = null;
    }
}
