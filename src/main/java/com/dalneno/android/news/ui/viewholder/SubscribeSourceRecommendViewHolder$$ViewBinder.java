/*
 * Attaches a SubscribeSourceRecommendViewHolder to its row. bind finds the name, description,
 * counts, icon and subscribe button by id and stores them in the holder. It then makes the button
 * call subscribe and the whole item view call enter. unbind nulls the five stored fields; the item
 * view was never stored, so there is nothing of it to clear.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

/**
 * SubscribeSourceRecommendViewHolder$$ViewBinder
 */
public class SubscribeSourceRecommendViewHolder$$ViewBinder<T extends SubscribeSourceRecommendViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_source_name, "field 'tvSourceName'");
        target.tvSourceName = finder.castView(view, R.id.tv_source_name, "field 'tvSourceName'");
        view = finder.findRequiredView(source, R.id.tv_source_desc, "field 'tvSourceDesc'");
        target.tvSourceDesc = finder.castView(view, R.id.tv_source_desc, "field 'tvSourceDesc'");
        view = finder.findRequiredView(source, R.id.tv_source_posts_and_follower, "field 'tvSourcePostsAndFollower'");
        target.tvSourcePostsAndFollower = finder.castView(view, R.id.tv_source_posts_and_follower, "field 'tvSourcePostsAndFollower'");
        view = finder.findRequiredView(source, R.id.iv_source, "field 'ivSource'");
        target.ivSource = finder.castView(view, R.id.iv_source, "field 'ivSource'");
        // The button is both a field and a tap target, so the view found here receives the
        // subscribe listener right after being stored.
        view = finder.findRequiredView(source, R.id.btn_subscribe, "field 'tvSubscribe' and method 'subscribe'");
        target.tvSubscribe = finder.castView(view, R.id.btn_subscribe, "field 'tvSubscribe'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.subscribe();
            }
        });
        // The item container is only a tap target and gets no field. Taps on the button itself go
        // to the button's own listener, not to enter.
        view = finder.findRequiredView(source, R.id.item_subscribe_recommend, "method 'enter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enter();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvSourceName = null;
        target.tvSourceDesc = null;
        target.tvSourcePostsAndFollower = null;
        target.ivSource = null;
        target.tvSubscribe = null;
    }
}
