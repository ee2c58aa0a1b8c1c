/*
 * List holder that hands each news item, together with the task mark given at construction, to its
 * ExtChannelView to render.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.ExtChannelView;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class ChannelEntranceViewHolder extends BaseViewHolder<NewsApplication> {
	public int listType = -1;

	@Bind(R.id.ext_channel_view) ExtChannelView mExtChannelView;

	protected ATaskMark taskMark;

	public ChannelEntranceViewHolder(View itemView, ATaskMark taskMark, int listType) {
		super(itemView);
		ButterKnife.bind(this, itemView);
		this.taskMark = taskMark;
		this.listType = listType;
	}

	/**
	 * Because this method is final, subclasses can change binding only by overriding bindItem. The
	 * cast assumes the adapter passes a BaseNewsItem.
	 */
	@Override
	public final void bindData(Object data) {
		bindItem((BaseNewsItem) data);
	}

	public void bindItem(BaseNewsItem item) {
		mExtChannelView.bindItem(item, taskMark);
	}
}
