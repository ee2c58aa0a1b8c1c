/*
 * Shows one recommended news source with its icon, name, post and follower counts, and a follow
 * toggle. bindData merges the follow state from the app's source cache before drawing. subscribe()
 * asks the news service to follow or unfollow and passes this holder as the TaskResultReceiver.
 * receiveResult then updates the cache, the followed-source list and the icon, and notifies the
 * parent. Tapping the row outside the icon opens the source's news.
 */
package com.dalneno.android.news.ui.viewholder;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.ChangeSourceFollowStatusByAuthTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.NewsLogHelper;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class CategorySourceRecommendViewHolder extends BaseViewHolder<NewsApplication> implements TaskResultReceiver {
	@Bind(R.id.iv_source) ImageView ivSource;
	@Bind(R.id.tv_source_name) TextView tvSourceName;
	@Bind(R.id.tv_source_posts) TextView tvSourcePosts;
	@Bind(R.id.tv_source_follow) TextView tvSourceFollow;
	@Bind(R.id.iv_subscribe) ImageView ivSubscribe;
	
	private NewsSource source;
	private ATaskMark taskMark;

	protected NewsApplication newsApp = (NewsApplication) AMApplication.getInstance();

	public CategorySourceRecommendViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks before the first bindData do nothing, since source is still null.
				if (source != null ) {
					IntentNavigator.openSourceNews(source, taskMark, null);
				}
			}
		});
	}

	@Override
	public void bindData(Object data) {
		source = (NewsSource) data;
		NewsSource sourceFromCache = newsApp.getContentModule().getNewsSourceCache().getSource(source.getId());
		// When the cache holds a different object for the same id, its checked flag wins, so a
		// follow changed elsewhere shows here. When the cache holds the same instance, no copy is
		// needed.
		if (sourceFromCache != null && sourceFromCache != source) {
			source.setChecked(sourceFromCache.isChecked());
		}
		tvSourceName.setText(source.getName());
		tvSourcePosts.setText(newsApp.getResources().getString(R.string.news_source_posts, source.getPosts()));
		tvSourceFollow.setText(newsApp.getResources().getString(R.string.news_source_follower, source.getFollower()));
		// Glide shows default_image while the icon loads and if loading fails.
		Glide.with(newsApp).load(source.getIconUrl()).centerCrop()
		.placeholder(R.drawable.default_image)
		.error(R.drawable.default_image)
		.dontAnimate().into(ivSource);

		ivSubscribe.setTag(source);
		if (source.isChecked()) {
			setSubscribeIcon(R.drawable.iv_category_source_followed);
		} else {
			setSubscribeIcon(R.drawable.iv_category_source_unfollowed);
		}
	}
	
	@OnClick(R.id.iv_subscribe) void subscribe() {
		ChangeSourceFollowStatusByAuthTaskMark mark;
		// Status 1 is requested when the source is not yet followed and 2 when it is. The same
		// code goes into both the task mark and the service call, and receiveResult reads it back
		// from the mark.
		if (!source.isChecked()) {
			mark = newsApp.getContentModule().getNewsTaskMarkPool().obtainChangeSourceFollowStatusByAuthTaskMark(
					source, 1);
			newsApp.getContentModule().getNewsServiceWrapper().changeSourceFollowStatus(this, mark, source,
					1);
			
			//订阅来源打点
			if(source != null && taskMark != null) {
				// The extra info for the log is looked up by taskMark; logging is skipped while
				// taskMark is null.
				NewsLogHelper.logSourceClick(newsApp, source, (source.getExtraInfo() != null ? source.getExtraInfo().get(taskMark) : null), ActionCode.MEDIA_SUB.getCode());
			}
		} else {
			mark = newsApp.getContentModule().getNewsTaskMarkPool().obtainChangeSourceFollowStatusByAuthTaskMark(
					source, 2);
			newsApp.getContentModule().getNewsServiceWrapper().changeSourceFollowStatus(this, mark, source,
					2);
			
			//取消订阅来源打点
			if(source != null && taskMark != null) {
				NewsLogHelper.logSourceClick(newsApp, source, (source.getExtraInfo() != null ? source.getExtraInfo().get(taskMark) : null), ActionCode.MEDIA_SUB_CANCEL.getCode());
			}
		}
		// onEvent(400023) is called on every tap, in either direction.
		newsApp.onEvent(400023);
	}
	
	private void refreshFollowState(NewsSource source) {
		if (source.isChecked()) {
			setSubscribeIcon(R.drawable.iv_category_source_followed);
		} else {
			setSubscribeIcon(R.drawable.iv_category_source_unfollowed);
		}
		ivSubscribe.postInvalidate();
	}
	
	private void setSubscribeIcon(int resId) {
		ivSubscribe.setImageResource(resId);
		ivSubscribe.postInvalidate();
	}

	@Override
	public void receiveResult(ATaskMark taskMark, ActionException exception, Object returnData) {
		if (taskMark instanceof ChangeSourceFollowStatusByAuthTaskMark) {
			ChangeSourceFollowStatusByAuthTaskMark m = (ChangeSourceFollowStatusByAuthTaskMark) taskMark;
			long sourceId = m.getSourceId();
			NewsSource newsSource = newsApp.getContentModule().getNewsSourceCache().getSource(sourceId);
			// Only a finished task (HANDLE_OVER) updates state. Any other status shows a
			// network-error toast and leaves the icon unchanged.
			if(taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER){
				// Status 1 marks the cached source followed and adds it under the followed-source
				// task mark. Otherwise the source is unmarked and removed from that list.
				if (m.getStatus() == 1) {
					newsSource.setChecked(true);
					newsApp.getContentModule().getNewsSourceCache().addItem(
							newsApp.getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(newsApp.getAppName()), newsSource);
				} else {
					newsApp.getContentModule().getNewsSourceCache().getSource(sourceId).setChecked(false);
					newsApp.getContentModule().getNewsSourceCache().removeSourceByMark(
							newsApp.getContentModule().getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(newsApp.getAppName()), sourceId);
				}
				// The result may belong to a source this recycled holder no longer shows, so the
				// icon is refreshed only when the ids match.
				if (source.getId() == sourceId) {
					source.setChecked(newsSource.isChecked());
					refreshFollowState(source);
				}
				Message msg = Message.obtain();
				msg.what = R.id.msg_news_subscribe_source_update;
				msg.arg1 = 1;
				// The update message goes up even when the ids differ, so the parent hears of
				// every completed change.
				dispatchMessageUp(msg);
			}else{
				Toast.makeText(newsApp,R.string.network_error,Toast.LENGTH_LONG).show();
			}
		}
	}
}
