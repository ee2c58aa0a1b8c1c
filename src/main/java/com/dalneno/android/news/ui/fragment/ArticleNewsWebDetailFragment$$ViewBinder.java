/*
 * Wires the news web detail fragment's layout views into its fields. bind finds the web view,
 * progress bar and placeholder view by id, throwing if any is absent, and casts the first two.
 * unbind nulls all three so the fragment holds no views after its layout is released.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class ArticleNewsWebDetailFragment$$ViewBinder<T extends ArticleNewsWebDetailFragment>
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
