/*
 * Wires the article web fragment's layout views into its fields. bind looks up the web view,
 * progress bar and placeholder view by id, throwing if any is missing, and casts the first two to
 * the field types. unbind clears all three fields so the fragment keeps no views once its layout
 * is gone.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class ArticleDetailWebFragment$$ViewBinder<T extends ArticleDetailWebFragment>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
		target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
		view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
		target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
		view = finder.findRequiredView(source, R.id.view_occupied, "field 'occupiedView'");
		target.occupiedView = view;
	}

	@Override
	public void unbind(T target) {
		target.mWebView = null;
		target.mProgressBar = null;
		target.occupiedView = null;
	}
}
