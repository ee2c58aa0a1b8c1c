/*
 * Looks up the recommendation list's RecyclerView by id as a required view and stores it in
 * VideoDetailRecommendLayout; unbind clears that field so the view is no longer held.
 */
package com.dalneno.android.news.ui.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class VideoDetailRecommendLayout$$ViewBinder<T extends VideoDetailRecommendLayout> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.recommend_recyclerView, "field 'recommendRecyclerView'");
        target.recommendRecyclerView = finder.castView(view, R.id.recommend_recyclerView, "field 'recommendRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recommendRecyclerView = null;
    }
}
