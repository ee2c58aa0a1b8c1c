/*
 * Binds the views of the detail bottom bar layout into the package-private fields of
 * CommonDetailBottomBar, and later clears them. ButterKnife.bind(this) in the bar's initView finds
 * this class by its name and calls bind once, after the layout has been inflated. unbind nulls the
 * same sixteen fields, so any read of a bound field after unbind sees null.
 */
package com.dalneno.android.news.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

/**
 * The type bound lets one binder serve the bar and any subclass of it, because every field is
 * reached through target.
 */
public class CommonDetailBottomBar$$ViewBinder<T extends com.dalneno.android.news.ui.view.CommonDetailBottomBar>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ly_detail_bottom_bar_bg, "field 'lyDetailBottomBar'");
    target.lyDetailBottomBar = finder.castView(view, R.id.ly_detail_bottom_bar_bg, "field 'lyDetailBottomBar'");
    view = finder.findRequiredView(source, R.id.et_detail_bottom_bar_input, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.et_detail_bottom_bar_input, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.ly_detail_bottom_bar_article, "field 'lyArticle'");
    target.lyArticle = finder.castView(view, R.id.ly_detail_bottom_bar_article, "field 'lyArticle'");
    view = finder.findRequiredView(source, R.id.iv_detail_bottom_bar_article, "field 'ivArticle'");
    target.ivArticle = finder.castView(view, R.id.iv_detail_bottom_bar_article, "field 'ivArticle'");
    view = finder.findRequiredView(source, R.id.ly_detail_bottom_bar_comment, "field 'lyComment'");
    target.lyComment = finder.castView(view, R.id.ly_detail_bottom_bar_comment, "field 'lyComment'");
    view = finder.findRequiredView(source, R.id.iv_detail_bottom_bar_comment, "field 'ivComment'");
    target.ivComment = finder.castView(view, R.id.iv_detail_bottom_bar_comment, "field 'ivComment'");
    view = finder.findRequiredView(source, R.id.tv_detail_bottom_bar_comment_num, "field 'tvCommentNum'");
    target.tvCommentNum = finder.castView(view, R.id.tv_detail_bottom_bar_comment_num, "field 'tvCommentNum'");
    view = finder.findRequiredView(source, R.id.ly_detail_bottom_bar_favourites, "field 'lyFavourites'");
    target.lyFavourites = finder.castView(view, R.id.ly_detail_bottom_bar_favourites, "field 'lyFavourites'");
    view = finder.findRequiredView(source, R.id.iv_detail_bottom_bar_favourites, "field 'ivFavourite'");
    target.ivFavourite = finder.castView(view, R.id.iv_detail_bottom_bar_favourites, "field 'ivFavourite'");
    view = finder.findRequiredView(source, R.id.ly_detail_bottom_bar_share, "field 'lyShare'");
    target.lyShare = finder.castView(view, R.id.ly_detail_bottom_bar_share, "field 'lyShare'");
    view = finder.findRequiredView(source, R.id.iv_detail_bottom_bar_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_detail_bottom_bar_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.ly_detail_bottom_bar_system_share, "field 'lySystemShare'");
    target.lySystemShare = finder.castView(view, R.id.ly_detail_bottom_bar_system_share, "field 'lySystemShare'");
    view = finder.findRequiredView(source, R.id.iv_detail_bottom_bar_system_share, "field 'ivSystemShare'");
    target.ivSystemShare = finder.castView(view, R.id.iv_detail_bottom_bar_system_share, "field 'ivSystemShare'");
    view = finder.findRequiredView(source, R.id.ly_detail_bottom_bar_publish, "field 'lyPublish'");
    target.lyPublish = finder.castView(view, R.id.ly_detail_bottom_bar_publish, "field 'lyPublish'");
    view = finder.findRequiredView(source, R.id.iv_detail_bottom_bar_publish, "field 'ivPublish'");
    target.ivPublish = finder.castView(view, R.id.iv_detail_bottom_bar_publish, "field 'ivPublish'");
    // spaceLine is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.view_space_line, "field 'spaceLine'");
    target.spaceLine = view;
  }

  @Override
  public void unbind(T target) {
    target.lyDetailBottomBar = null;
    target.etInput = null;
    target.lyArticle = null;
    target.ivArticle = null;
    target.lyComment = null;
    target.ivComment = null;
    target.tvCommentNum = null;
    target.lyFavourites = null;
    target.ivFavourite = null;
    target.lyShare = null;
    target.ivShare = null;
    target.lySystemShare = null;
    target.ivSystemShare = null;
    target.lyPublish = null;
    target.ivPublish = null;
    target.spaceLine = null;
  }
}
