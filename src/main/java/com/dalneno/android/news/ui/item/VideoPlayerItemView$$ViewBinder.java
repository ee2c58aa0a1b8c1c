/*
 * Connects the fields of a VideoPlayerItemView to views in its layout, wires three click handlers,
 * and clears those fields again on unbind. bind looks up each id through the Finder and casts the
 * view to the field's type. It then adds DebouncingOnClickListener wrappers that forward clicks on
 * the delete icon, the player area and the share icon to the target's methods.
 */
package com.dalneno.android.news.ui.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class VideoPlayerItemView$$ViewBinder<T extends VideoPlayerItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the layout. The quoted description
        // names the field in that failure, and castView reuses the same description if the view
        // has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.tv_eyes_num, "field 'eyesNum'");
        target.eyesNum = (TextView) finder.castView(view, R.id.tv_eyes_num, "field 'eyesNum'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.tv_title, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.tv_source, "field 'source'");
        target.source = (TextView) finder.castView(view, R.id.tv_source, "field 'source'");
        view = (View) finder.findRequiredView(source, R.id.iv_delete, "field 'delete' and method 'delete'");
        target.delete = (ImageView) finder.castView(view, R.id.iv_delete, "field 'delete'");
        // The same view fills the delete field and gets the click handler, so the icon that is
        // shown is the one that triggers delete().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.word_tag, "field 'wordTag'");
        target.wordTag = (TextView) finder.castView(view, R.id.word_tag, "field 'wordTag'");
        view = (View) finder.findRequiredView(source, R.id.player_layout, "field 'playerLayout' and method 'onClick'");
        // No cast is needed here because the field is declared as a plain View.
        target.playerLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, and onClick reads its id to choose between
                // loading, pausing and opening the detail screen.
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.rl_news_container, "field 'newsContainer'");
        target.newsContainer = finder.castView(view, R.id.rl_news_container, "field 'newsContainer'");
        view = (View) finder.findRequiredView(source, R.id.news_item_container_view, "field 'newsItemContainerView'");
        target.newsItemContainerView = finder.castView(view, R.id.news_item_container_view, "field 'newsItemContainerView'");
        ((View) finder.findRequiredView(source, R.id.iv_share, "method 'share'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled here; the click listeners set during bind stay on their
        // views.
        target.eyesNum = null;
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
