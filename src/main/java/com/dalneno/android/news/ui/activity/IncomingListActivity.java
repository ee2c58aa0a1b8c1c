/*
 * Shows the incoming list screen with a fixed title; views are bound after the layout is set, the
 * back control finishes the activity, and bindings are released in onDestroy.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;

public class IncomingListActivity extends SwipeBackLayoutBase {

	@Bind(R.id.toolbar_title)
	Button toolbarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incoming);
		ButterKnife.bind(this);
		toolbarTitle.setText(R.string.incoming_title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	@OnClick(R.id.back)
	void closeActivity() {
		finish();
	}
}
