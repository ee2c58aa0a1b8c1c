/*
 * Saves a returned list of source categories under the task's mark, then walks each category's
 * sources, merging their checked flag with the source cache and saving them under that same mark.
 * Categories with a null or empty source list are skipped.
 */
package com.dalneno.android.contentsdk.handler;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

import java.util.List;

/**
 * 新闻源列表请求结果处理
 * <p/>
 */
public class SourceCategoryTaskHandler extends AbstractTracker {

	public SourceCategoryTaskHandler(AMApplication app, TaskResultReceiver resultReceiver) {
		super(app, resultReceiver);
	}

	@Override
	public void handleResult(TaskResult result) {
		List<SourceCategory> sourceCategoryList = (List<SourceCategory>) result.getResult();

		ContentModule sdkModule = (ContentModule) application.getModule("content_module");
		sdkModule.getSourceCategoryCache().saveItems(result.getMark(), sourceCategoryList);

		for(SourceCategory category : sourceCategoryList){
			if(category.getSourceList() == null || category.getSourceList().size() <= 0)
				continue;

			List<NewsSource> sourceList = category.getSourceList();
			if(sourceList.isEmpty())continue;

			final NewsSourceCache sourceCache = sdkModule.getNewsSourceCache();
			for (NewsSource item : sourceList) {
				// Same merge as for a single source page: a cached copy's checked flag wins,
				// otherwise the server's follow flag is used.
				NewsSource cacheSrc = sourceCache.getSource(item.getId());
				if (cacheSrc != null) {
					item.setChecked(cacheSrc.isChecked());
				} else {
					item.setChecked(item.getFollow());
				}
			}

			// Every non-empty category saves under the same mark, so three categories with sources
			// mean three saveItems calls for that key.
			sdkModule.getNewsSourceCache().saveItems(result.getMark(), category.getSourceList());
		}

	}
}
