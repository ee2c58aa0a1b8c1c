/*
 * Looks up the header's four bound views by id, casts each to its field's type and stores it on
 * the target; unbind clears the same four fields. Every lookup is required, so a header layout
 * missing any of these ids makes bind fail rather than leaving a field null.
 */
package com.dalneno.android.news.ui.detail;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.SubscribeView;
import com.dalneno.android.news.ui.view.TransCodeEditText;

public class ArticleDetailHeaderLayout$$ViewBinder<T extends ArticleDetailHeaderLayout>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // castView checks the found view against the field's class, so a view of another class under
    // this id is rejected during binding instead of failing later when the header uses it.
    target.subscribeView = ((SubscribeView)finder.castView((View)finder.findRequiredView(source, R.id.news_detail_subscribe_view, "field 'subscribeView'"), R.id.news_detail_subscribe_view, "field 'subscribeView'"));
    target.tvSourceNews = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.toolbar_source_news, "field 'tvSourceNews'"), R.id.toolbar_source_news, "field 'tvSourceNews'"));
    target.lyNewsSource = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.head_news_source, "field 'lyNewsSource'"), R.id.head_news_source, "field 'lyNewsSource'"));
    target.editView = ((TransCodeEditText)finder.castView((View)finder.findRequiredView(source, R.id.toolbar_edit, "field 'editView'"), R.id.toolbar_edit, "field 'editView'"));
  }

  @Override
  public void unbind(T target)
  {
    // Once these fields are null, the header's subscribe-view null check in onHide is what keeps
    // later hide calls from failing.
    target.subscribeView = null;
    target.tvSourceNews = null;
    target.lyNewsSource = null;
    target.editView = null;
  }
}
