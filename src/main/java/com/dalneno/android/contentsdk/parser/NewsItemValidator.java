/*
 * Narrows the inherited list parsing to items that have at least one image and some text, filling
 * a missing title on the way.
 */
package com.dalneno.android.contentsdk.parser;

import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

public class NewsItemValidator extends NewsListParser {

	/**
	 * 标题和摘要都为空时，此新闻无效
	 */
	@Override
	protected boolean isValidItem(BaseNewsItem item) {
		String title = item.getTitle();
		if (title != null) {
			title = title.trim();
		}

		String editSummary = item.getEditSummary();
		if (editSummary != null) {
			editSummary = editSummary.trim();
		}

		boolean valid = true;
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(editSummary)) {
			valid = false;
		} else if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(editSummary)) {
			// The untrimmed summary becomes the title, a change that stays even when the item then
			// fails the image check.
			item.setTitle(item.getEditSummary());
		}

		return !item.getImageList().isEmpty() && valid;

	}

}
