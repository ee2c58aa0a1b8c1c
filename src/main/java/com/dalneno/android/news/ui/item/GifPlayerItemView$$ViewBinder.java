/*
 * Wires GifPlayerItemView for Butter Knife. bind looks up each annotated view in the source, casts
 * it into the matching field, and attaches click listeners that call delete, onClick or share. The
 * player_layout and player_flag views both go to onClick, which tells them apart by view id.
 * unbind clears the fields again.
 */
package com.dalneno.android.news.ui.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.NewsItemContainerView;

/**
 * Runs when GifPlayerItemView calls ButterKnife.bind(this) in its constructor, so every field
 * below is set before the constructor goes on.
 */
public class GifPlayerItemView$$ViewBinder<T extends com.dalneno.android.news.ui.item.GifPlayerItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the layout; the string names the
        // field or method in that error message.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
        target.title = finder.castView(view, R.id.tv_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.tv_source, "field 'source'");
        target.source = finder.castView(view, R.id.tv_source, "field 'source'");
        // One view gets both a field and a listener, so its description names both.
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'delete' and method 'delete'");
        target.delete = finder.castView(view, R.id.iv_delete, "field 'delete'");
        // The debouncing listener comes on top of the isClickAllowed throttle inside delete().
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.delete();
                    }
                });
        view = finder.findRequiredView(source, R.id.word_tag, "field 'wordTag'");
        target.wordTag = finder.castView(view, R.id.word_tag, "field 'wordTag'");
        // playerLayout is also sized in the item's constructor, which relies on it being bound
        // here first.
        view = finder.findRequiredView(source, R.id.player_layout, "field 'playerLayout' and method 'onClick'");
        target.playerLayout = finder.castView(view, R.id.player_layout, "field 'playerLayout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.rl_news_container, "field 'newsContainer'");
        target.newsContainer = finder.castView(view, R.id.rl_news_container, "field 'newsContainer'");
        view = finder.findRequiredView(source, R.id.news_item_container_view, "field 'newsItemContainerView'");
        target.newsItemContainerView = finder.castView(view, R.id.news_item_container_view, "field 'newsItemContainerView'");
        // The share and player_flag views are only given listeners; no field keeps them.
        view = finder.findRequiredView(source, R.id.iv_share, "method 'share'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.share();
                    }
                });
        view = finder.findRequiredView(source, R.id.player_flag, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.source = null;
        target.delete = null;
        target.wordTag = null;
        target.playerLayout = null;
        target.mRecyclerView = null;
        target.newsContainer = null;
        target.newsItemContainerView = null;
    }
}
