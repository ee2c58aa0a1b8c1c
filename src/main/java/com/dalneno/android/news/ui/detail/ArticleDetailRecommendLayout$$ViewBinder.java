/*
 * Binds the recommendation list's RecyclerView field by id, failing if the view is missing or of
 * another class, and clears the field again on unbind.
 */
package com.dalneno.android.news.ui.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class ArticleDetailRecommendLayout$$ViewBinder<T extends ArticleDetailRecommendLayout>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.recommendRecyclerView = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recommend_recyclerView, "field 'recommendRecyclerView'"), R.id.recommend_recyclerView, "field 'recommendRecyclerView'"));
  }

  @Override
  public void unbind(T target)
  {
    target.recommendRecyclerView = null;
  }
}
