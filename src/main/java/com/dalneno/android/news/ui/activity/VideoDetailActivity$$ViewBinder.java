/*
 * Wires the views of a VideoDetailActivity layout into the activity's fields and hooks the back
 * button to the activity's close method, using ButterKnife. bind looks up each id through the
 * Finder, which fails with the quoted field description if the view is absent, and then casts the
 * view to the field's type. unbind clears the same twelve fields. bind therefore has to run after
 * the layout is inflated, and unbind leaves the click listener on the back view in place.
 */
package com.dalneno.android.news.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.detail.VideoDetailCommentLayout;
import com.dalneno.android.news.ui.detail.VideoDetailHeaderLayout;
import com.dalneno.android.news.ui.detail.VideoDetailInfoLayout;
import com.dalneno.android.news.ui.detail.VideoDetailRecommendLayout;
import com.dalneno.android.news.ui.view.CommonDetailBottomBar;
import com.dalneno.android.news.ui.view.NestedParent;

/**
 * The type parameter lets one binder fill any subclass of VideoDetailActivity, since every field
 * is reached through target.
 */
public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup passes the description twice: findRequiredView uses it when the id is
        // missing, and castView uses it when the view's type does not match the field.
        target.toolbarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        View view;
        // The back view serves both a field and a click handler, so it is looked up once into view
        // and reused for the cast and the listener.
        view = finder.findRequiredView(source, R.id.back, "field 'ibBack' and method 'closeActivity'");
        target.ibBack = finder.castView(view, R.id.back, "field 'ibBack'");
        // DebouncingOnClickListener ignores repeated clicks until the previous one has gone
        // through, so a fast double tap does not call closeActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View clickedView) {
            target.closeActivity();
          }
        });
        target.rlTopBar = finder.castView(finder.findRequiredView(source, R.id.rl_top_bar, "field 'rlTopBar'"), R.id.rl_top_bar, "field 'rlTopBar'");
        target.videoDetailPlayerHeadLayout = finder.castView(finder.findRequiredView(source, R.id.video_detail_player_head_layout, "field 'videoDetailPlayerHeadLayout'"), R.id.video_detail_player_head_layout, "field 'videoDetailPlayerHeadLayout'");
        target.videoRecommendLayout = finder.castView(finder.findRequiredView(source, R.id.video_recommend_layout, "field 'videoRecommendLayout'"), R.id.video_recommend_layout, "field 'videoRecommendLayout'");
        target.videoBottomLayout = finder.castView(finder.findRequiredView(source, R.id.video_bottom_layout, "field 'videoBottomLayout'"), R.id.video_bottom_layout, "field 'videoBottomLayout'");
        target.contentLayout = finder.castView(finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'"), R.id.content_layout, "field 'contentLayout'");
        target.videoCommentBrowser = finder.castView(finder.findRequiredView(source, R.id.video_comment_browser, "field 'videoCommentBrowser'"), R.id.video_comment_browser, "field 'videoCommentBrowser'");
        target.videoDetailInfoLayout = finder.castView(finder.findRequiredView(source, R.id.video_detail_info_layout, "field 'videoDetailInfoLayout'"), R.id.video_detail_info_layout, "field 'videoDetailInfoLayout'");
        // The scroll container has the id content but is stored in scrollView.
        target.scrollView = finder.castView(finder.findRequiredView(source, R.id.content, "field 'scrollView'"), R.id.content, "field 'scrollView'");
        // missionGuideLayout is a plain View field, so no cast is needed.
        target.missionGuideLayout = finder.findRequiredView(source, R.id.mission_guide_layout, "field 'missionGuideLayout'");
    }

    /**
     * Nulls each bound field so the activity no longer holds the views; the listener set on the
     * back view stays attached to that view.
     */
    @Override public void unbind(T target) {
        target.toolbarTitle = null;
        target.toolbar = null;
        target.ibBack = null;
        target.rlTopBar = null;
        target.videoDetailPlayerHeadLayout = null;
        target.videoRecommendLayout = null;
        target.videoBottomLayout = null;
        target.contentLayout = null;
        target.videoCommentBrowser = null;
        target.videoDetailInfoLayout = null;
        target.scrollView = null;
        target.missionGuideLayout = null;
    }
}
