/*
 * Receives the result of an ad-data task and saves the returned AdData list in the module's
 * ad-data cache, keyed by the task's mark. The cache is fetched from the module each time a result
 * arrives, so the callback keeps only the module reference.
 */
package com.dalneno.android.news.advert.callback;

import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.cache.AdDataCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

import java.util.List;

public class AdDataCallback extends AbstractTracker {

        private AdModule module;

        public AdDataCallback(AdModule module, AMApplication application,
                              TaskResultReceiver resultReceiver) {
            super(application, resultReceiver);
            this.module = module;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onTaskResult(TaskResult result) {
            AdDataCache adDataCache = module.getAdDataCache();
            List<AdData> adDataList = (List<AdData>) result.getResult();
            // A null or empty result leaves the cache untouched for that mark, since saveItems is
            // never reached.
            if(adDataList != null && !adDataList.isEmpty()) {
                adDataCache.saveItems(result.getMark(), adDataList);
            }
        }
}
