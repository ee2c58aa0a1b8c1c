/*
 * Fills the comment layout's two view fields from its inflated view tree by resource id through
 * ButterKnife's finder, and clears them again on unbind. Both lookups are required, so a layout
 * missing either id makes bind fail instead of leaving a field null.
 */
package com.dalneno.android.news.ui.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.browser.CommentBrowserView;

public class ArticleDetailCommentLayout$$ViewBinder<T extends ArticleDetailCommentLayout>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.commentBrowserView = ((CommentBrowserView)finder.castView((View)finder.findRequiredView(source, R.id.comment_browser_layout, "field 'commentBrowserView'"), R.id.comment_browser_layout, "field 'commentBrowserView'"));
    target.commentLoadMore = ((View)finder.findRequiredView(source, R.id.tv_more, "field 'commentLoadMore'"));
  }

  @Override
  public void unbind(T target)
  {
    target.commentBrowserView = null;
    target.commentLoadMore = null;
  }
}
