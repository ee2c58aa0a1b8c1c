/*
 * Base list item holder for news entries. The constructor binds the shared header views, and
 * bindData hands each item to bindItem, which fills the content container, delete button, title,
 * tag, source, editor summary and promotion mark in a fixed order. Clicks on the container open
 * the item through the app's UI helper. Clicks on the delete icon either post a removal message up
 * the list or show a DislikeReportPopup. Edit-mode messages toggle the static
 * FavouriteListAdapter.favouriteEnabled flag, which updateDeleteButton reads on later binds, so
 * the mode is shared by every holder.
 */
package com.dalneno.android.news.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsMark;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.FavouriteListAdapter;
import com.dalneno.android.news.ui.dialog.DislikeReportPopup;
import com.dalneno.android.news.ui.view.NewsItemContainerView;
import com.dalneno.android.news.ui.view.TouchDelegateImageView;
import com.dalneno.android.news.util.ContentTypeUtil;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.viewutil.TextEllipsisUtils;

/**
 * 所有新闻类型列表ViewHolder的基类
 * 
 * @param <T>	表示的新闻类型
 */
public abstract class BaseNewsViewHolder<T extends BaseNewsItem> extends BaseViewHolder<NewsApplication> {
	@Bind(R.id.tv_title) TextView title;
	@Bind(R.id.tv_source) TextView source;
	TextView editSummaryView;
	@Bind(R.id.iv_delete) TouchDelegateImageView delete;
	@Bind(R.id.word_tag) TextView wordTag;
	TextView bannerMarkView;

	@Bind(R.id.rl_news_container) ViewGroup newsContainer;
	@Bind(R.id.news_item_container_view) NewsItemContainerView newsItemContainerView;

	protected T currentItem;
	protected ATaskMark taskMark;
	protected int bottomPadding;
	public int listType = -1;
	
	public BaseNewsViewHolder(View itemView, ATaskMark taskMark, int listType) {
		super(itemView);
		ButterKnife.bind(this, itemView);
		// These two views are looked up directly instead of being bound. In layouts without those
		// ids they are null rather than failing the bind, and bindEditSummary checks for that.
		editSummaryView = (TextView) itemView.findViewById(R.id.tv_edit_summary);
		bannerMarkView = (TextView) itemView.findViewById(R.id.tv_banner_mark);
		this.taskMark = taskMark;
		this.listType = listType;
		if (newsContainer != null) {
			bottomPadding = newsContainer.getPaddingBottom();
		}
	}

	@OnClick(R.id.iv_delete)
	public void delete() {
		// For listType 12 the removal is sent upward instead. The message carries the item id in
		// obj, the adapter position in arg1 and the item itself under "bean".
		if (listType == 12) {
			Message msg = Message.obtain();
			msg.what = R.id.msg_news_favourite_delete_unlike_item;
			msg.obj = currentItem.getId();
			msg.arg1 = getAdapterPosition();
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean",currentItem);
			msg.setData(bundle);
			dispatchMessageUp(msg);
		} else {
			// Any popup still showing from an earlier tap is dismissed and released before a new
			// one replaces it, so at most one exists per holder.
			if (actionDialog != null) {
				actionDialog.dismiss();
				actionDialog.release();
				actionDialog = null;
			}
			actionDialog = new DislikeReportPopup(context, currentItem, this.getAdapterPosition(), delete, listType);
			actionDialog.show();
		}
	}

	private DislikeReportPopup actionDialog;

	@SuppressWarnings("unchecked")
	@Override
	public final void bindData(Object data) {
		if (DebugLog.isDebug) {
			DebugLog.debug("browser-holder", "%d bind data(%d),pos(%d)", taskMark.hashCode(), data.hashCode(), getAdapterPosition());
		}
		// Unchecked cast: the adapter must pass only items of this holder's type T.
		bindItem((T) data);
	}

	public void bindItem(T item) {
		// A null item is ignored, leaving the previous item and views in place.
		if (item == null) {
			return;
		}
		
		// bindSource reads wordTag's visibility, so bindWordTag must stay ahead of it in the
		// sequence below.
		currentItem = item;
		
		// 绑定新闻内容view
		bindContainer(context, currentItem, taskMark);
		// 删除按钮
		updateDeleteButton();
		// 标题
		bindTitle();
		// 标题样式
		applyTitleStyle();
		// 标签
		bindWordTag();
		// 来源
		bindSource();
		// 编辑留言
		bindEditSummary();
		// 推广标识
		bindBannerMark();
		
		// 执行开始渲染的扩展view
		startContainer();
		// 执行显示容器外的方法
		stopContainer();
	}
	
	/** 绑定新闻内容View */
	private void bindContainer(Context context, T currentItem, ATaskMark taskMark) {
		newsItemContainerView.bindData(context, currentItem, taskMark);
	}

	/** 删除按钮 */
	private void updateDeleteButton() {
		// Outside editable list types the button is left as it was. Within them, it shows the
		// favourite-delete icon only for listType 12 while favouriteEnabled is set, and is hidden
		// otherwise.
		if (ContentTypeUtil.isEditableType(listType)) {
			if(listType == 12 && FavouriteListAdapter.favouriteEnabled){
				//进入我的收藏编辑模式
				delete.setImageResource(R.drawable.icon_favourite_delete);
				delete.setVisibility(View.VISIBLE);
			}else{
				delete.setVisibility(View.GONE);
			}
		} 
	}
	
	/** 标题 */
	protected void bindTitle() {
		if (TextUtils.isEmpty(currentItem.getTitle())) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(currentItem.getTitle());
		}
	}
	
	/** 标题样式 */
	protected void applyTitleStyle() {
		app.getNewsController().applyTitleColor(currentItem, title);
	}

	/** 标签 */
	private void bindWordTag() {
		NewsMark mark = currentItem.getMarkInfo();
		if (mark != null) {
			wordTag.setVisibility(View.VISIBLE);
			// Both the tag and the source are ellipsized to the width returned by getSourceWide.
			TextEllipsisUtils.setEllipsizedText(wordTag, mark.getWordMark(), getSourceWide());
			try {
				// The colour arrives without a leading '#', e.g. "ff0000" becomes "#ff0000". A bad
				// value, or a background that is not a GradientDrawable, lands in the catch and
				// hides the tag.
				int color = Color.parseColor("#" + mark.getWordColor());
				wordTag.setTextColor(color);
				GradientDrawable background = (GradientDrawable) wordTag.getBackground();
				background.setStroke(app.getResources().getInteger(R.integer.news_item_tag_stroke_width), color);
			} catch (Exception e) {
				e.printStackTrace();
				wordTag.setVisibility(View.GONE);
			}
		} else {
			wordTag.setVisibility(View.GONE);
		}
	}

	/** 来源 */
	private void bindSource() {
		NewsSource newsSource = currentItem.getNewsSource();
		// A null source leaves the view's visibility as set by the previous bind.
		if (newsSource != null) {
			if (TextUtils.isEmpty(newsSource.getName())) {
				source.setVisibility(View.GONE);
			} else {
				source.setVisibility(View.VISIBLE);
				// The last argument is true only when no tag is shown.
				TextEllipsisUtils.setEllipsizedText(source, newsSource.getName(), getSourceWide(),
						wordTag.getVisibility() == View.GONE);
			}
		}
	}

	/** 编辑留言 */
	private void bindEditSummary() {
		if(editSummaryView != null){	
			String summary = currentItem.getEditSummary();
			if (!TextUtils.isEmpty(summary)) {
				editSummaryView.setVisibility(View.VISIBLE);
				editSummaryView.setText(summary);
			} else {
				editSummaryView.setVisibility(View.GONE);
			}
		}
	}
	
	/** 推广标识 */
	private void bindBannerMark() {
		app.getUiUtil().bindTextMark(currentItem, bannerMarkView);
	}
	
	/** 执行开始渲染的扩展view */
	private void startContainer() {
		newsItemContainerView.updateExtChannelView();
	}
	/** 执行显示容器之外的方法 */
	private void stopContainer() {
		newsItemContainerView.updateSubscribeView();
	}
	
	@Override
	public void onPrepare() {
		super.onPrepare();
		// Preparing the holder closes any open popup, so the popup does not outlive the item it
		// was built for.
		if(actionDialog != null){
			actionDialog.dismiss();
			actionDialog.release();
			actionDialog = null;
		}
	}
	
	@Override
	public void onRecycle() {
		super.onRecycle();
	}
	
	@OnClick(R.id.rl_news_container)
	public void gotoDetail() {
		// isFilterPassed comes from BaseViewHolder; when it returns false the click is ignored.
		if (!isFilterPassed()) {
			return;
		}
		app.getUiUtil().onItemClick(currentItem, taskMark, listType);
	}

	public T getCurrentItem() {
		return currentItem;
	}
	
	/** 显示来源的宽度 */
	public int getSourceWide() {
		return app.getResources().getInteger(R.integer.news_item_source_wide);
	}
	
	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		if (msg.what == R.id.msg_news_favourite_mode_edit) {
			// favouriteEnabled is static, so this changes the mode for every holder. Cancel uses
			// INVISIBLE, which keeps the icon's space, while updateDeleteButton hides it with
			// GONE.
			FavouriteListAdapter.favouriteEnabled = true;
			delete.setVisibility(View.VISIBLE);
		} else if (msg.what == R.id.msg_news_favourite_model_cancel) {
			delete.setVisibility(View.INVISIBLE);
			FavouriteListAdapter.favouriteEnabled = false;
		}
	}
}
