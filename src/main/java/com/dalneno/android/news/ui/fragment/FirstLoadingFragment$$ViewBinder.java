/*
 * Binds the launch screen's views to the fragment's fields and wires two click handlers. bind
 * looks up each view by id, throwing if it is absent, and casts it to its field's type. unbind
 * nulls every field so the fragment keeps no views.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class FirstLoadingFragment$$ViewBinder<T extends FirstLoadingFragment>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.ll_agreement, "field 'llAgreement'");
		target.llAgreement = (RelativeLayout) finder.castView(view, R.id.ll_agreement, "field 'llAgreement'");
		// The description names both the field and the click method, and it appears in the error
		// raised if the view is missing.
		view = finder.findRequiredView(source, R.id.tv_user_agreement, "field 'tvUserAgreement' and method 'clickUserAgreement'");
		target.tvUserAgreement = (TextView) finder.castView(view, R.id.tv_user_agreement, "field 'tvUserAgreement'");
		// Taps on the agreement text call clickUserAgreement. The debouncing listener ignores taps
		// that arrive before the previous one has been processed.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickUserAgreement();
			}
		});
		view = finder.findRequiredView(source, R.id.tv_user_agreement_layout, "field 'agreement_layout'");
		target.agreement_layout = (LinearLayout) finder.castView(view, R.id.tv_user_agreement_layout, "field 'agreement_layout'");
		view = finder.findRequiredView(source, R.id.ic_loading_icon, "field 'iconLoadingIcon'");
		target.iconLoadingIcon = (ImageView) finder.castView(view, R.id.ic_loading_icon, "field 'iconLoadingIcon'");
		view = finder.findRequiredView(source, R.id.ic_loading_start_arrow, "field 'icStartArrow' and method 'clickStartUse'");
		target.icStartArrow = (ImageView) finder.castView(view, R.id.ic_loading_start_arrow, "field 'icStartArrow'");
		// Taps on the start arrow reach clickStartUse through the same kind of debouncing
		// listener.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickStartUse();
			}
		});
		view = finder.findRequiredView(source, R.id.icon_loading_bottom, "field 'iconLoadingBottom'");
		target.iconLoadingBottom = (ImageView) finder.castView(view, R.id.icon_loading_bottom, "field 'iconLoadingBottom'");
		view = finder.findRequiredView(source, R.id.relative_loading_progress, "field 'relativeLoadingLayout'");
		target.relativeLoadingLayout = (RelativeLayout) finder.castView(view, R.id.relative_loading_progress, "field 'relativeLoadingLayout'");
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared. The listeners set in bind stay on the views.
		target.llAgreement = null;
		target.tvUserAgreement = null;
		target.agreement_layout = null;
		target.iconLoadingIcon = null;
		target.icStartArrow = null;
		target.iconLoadingBottom = null;
		target.relativeLoadingLayout = null;
	}
}
