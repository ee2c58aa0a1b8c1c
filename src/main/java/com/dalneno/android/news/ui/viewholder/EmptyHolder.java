/*
 * Holder that binds nothing; its row shows the inflated view as is, whatever data is passed.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import com.dalneno.base.android.ui.base.BaseViewHolder;

public class EmptyHolder extends BaseViewHolder {
	
	public EmptyHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bindData(Object data) {
	}
}
