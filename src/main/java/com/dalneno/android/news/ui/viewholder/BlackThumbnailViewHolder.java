/*
 * Thumbnail holder for the black theme. It overrides only applyTitleStyle, colouring the title
 * with the news controller's applyItemTitleColor.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/** 黑色模式Thumbnail ViewHolder */
public class BlackThumbnailViewHolder extends ThumbnailViewHolder {

	public BlackThumbnailViewHolder(View itemView, int listType, ATaskMark taskMark, int itemPosition) {
		super(itemView, listType, taskMark, itemPosition);
	}
	
	@Override
	protected void applyTitleStyle() {
		app.getNewsController().applyItemTitleColor(currentItem, title);
	}

}
