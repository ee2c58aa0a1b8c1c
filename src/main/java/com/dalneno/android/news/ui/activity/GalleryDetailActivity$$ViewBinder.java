/*
 * Binds the gallery detail screen for ButterKnife. bind finds each required view by id, casts it
 * to its field's type and stores it on the target. The back view also gets a click listener that
 * calls closeActivity. unbind nulls all seven fields but leaves that listener on the view.
 */
package com.dalneno.android.news.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.detail.GalleryDetailDownloadView;
import com.dalneno.android.news.ui.detail.GalleryDetailInfoLayout;
import com.dalneno.android.news.ui.view.CommonDetailBottomBar;

public class GalleryDetailActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.GalleryDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the error raised when a required id is absent from
    // the layout or its view has the wrong type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = (FrameLayout) finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    // One lookup serves both the ibBack field and the closeActivity click handler, so the
    // description names both.
    view = finder.findRequiredView(source, R.id.back, "field 'ibBack' and method 'closeActivity'");
    target.ibBack = (ImageButton) finder.castView(view, R.id.back, "field 'ibBack'");
    // The debouncing listener drops a second tap that comes right after the first, so finish is
    // not called twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_top_bar, "field 'rlTopBar'");
    target.rlTopBar = (RelativeLayout) finder.castView(view, R.id.rl_top_bar, "field 'rlTopBar'");
    view = finder.findRequiredView(source, R.id.video_gallery_info_layout, "field 'mGalleryDetailInfoLayout'");
    target.mGalleryDetailInfoLayout = (GalleryDetailInfoLayout) finder.castView(view, R.id.video_gallery_info_layout, "field 'mGalleryDetailInfoLayout'");
    view = finder.findRequiredView(source, R.id.video_gallery_download_view, "field 'mGalleryDetailDownloadView'");
    target.mGalleryDetailDownloadView = (GalleryDetailDownloadView) finder.castView(view, R.id.video_gallery_download_view, "field 'mGalleryDetailDownloadView'");
    view = finder.findRequiredView(source, R.id.share_and_favourites, "field 'mCommonDetailBottomBar'");
    target.mCommonDetailBottomBar = (CommonDetailBottomBar) finder.castView(view, R.id.share_and_favourites, "field 'mCommonDetailBottomBar'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the activity drop its references to the views. The listener set in
    // bind is not removed here.
    target.mToolbar = null;
    target.mContentLayout = null;
    target.ibBack = null;
    target.rlTopBar = null;
    target.mGalleryDetailInfoLayout = null;
    target.mGalleryDetailDownloadView = null;
    target.mCommonDetailBottomBar = null;
  }
}
