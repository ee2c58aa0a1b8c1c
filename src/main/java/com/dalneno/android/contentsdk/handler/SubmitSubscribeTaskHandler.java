/*
 * Applies a successful batch subscription. For each source id in the submitting task's mark, the
 * cached source is marked checked and added to that user's followed-source list. The source set is
 * then cleared and rebuilt from the recommended-source list cached for the user's current country.
 * The result object itself is not read; the ids and user id both come from the mark.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.android.contentsdk.task.mark.GetSourceForRecommendListTaskMark;
import com.dalneno.android.contentsdk.task.mark.SubmitSourceSubscribeBatchByAuthTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

import java.util.List;

/**
 * 推送媒体订阅结果处理
 * <p/>
 */
public class SubmitSubscribeTaskHandler extends AbstractTracker {

	public SubmitSubscribeTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
		super(app, resultReceiver);
	}

	@Override
	public void handleResult(TaskResult result) {
		ContentModule sdkModule = (ContentModule) application.getModule("content_module");
		NewsSourceCache sourceCache = sdkModule.getNewsSourceCache();
		// The mark must be a SubmitSourceSubscribeBatchByAuthTaskMark, since it supplies both the
		// source ids and the user id.
		SubmitSourceSubscribeBatchByAuthTaskMark taskMark = (SubmitSourceSubscribeBatchByAuthTaskMark) result.getMark();

		//将订阅列表添加到订阅集合
		long[] sourceIds = taskMark.getSourceIds();
		for(long sourceId : sourceIds){
			NewsSource newsSource = sourceCache.getSource(Long.valueOf(sourceId));
			if(newsSource != null){
				newsSource.setChecked(true);
			}
			// The followed-source list is keyed by the mark the pool returns for this user id.
			sdkModule.getNewsSourceCache().addItem(sdkModule.getNewsTaskMarkPool().obtainFetchFollowedSourceByAuthTaskMark(taskMark.getUserId()), newsSource);
		}

		//重置所有新闻源
		sourceCache.clearSources();
		//重新加载用户选择的新闻源

		CountryInfo countryInfo = sdkModule.getNewsContentSharedPrefManager().getCurrentCountry();
		// With no current country the source set stays cleared after this call.
		if(countryInfo != null){
			//根据国家码，读取缓存列表数据
			GetSourceForRecommendListTaskMark mark = sdkModule.getNewsTaskMarkPool().obtainGetSourceForRecommendListTaskMark(taskMark.getUserId(), countryInfo);
			// Reads the already cached recommendation list for this user and country; no request
			// is issued here.
			List<NewsSource> newsSourceList = sourceCache.getItemList(mark);
			sourceCache.replaceSources(newsSourceList);
		}

	}
}
