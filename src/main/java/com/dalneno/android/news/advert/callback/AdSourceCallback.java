/*
 * Receives the result of an ad-source task and saves the returned AdSource list in the module's
 * source cache, keyed by the task's mark. The cache is fetched from the module each time a result
 * arrives.
 */
package com.dalneno.android.news.advert.callback;

import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.android.news.advert.cache.AdSourceCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.AbstractTracker;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

import java.util.List;

public class AdSourceCallback extends AbstractTracker {

        private AdModule module;

        public AdSourceCallback(AdModule module, AMApplication application,
                                TaskResultReceiver resultReceiver) {
            super(application, resultReceiver);
            this.module = module;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onTaskResult(TaskResult result) {
            AdSourceCache adSourceCache = module.getAdSourceCache();
            List<AdSource> adDataList = (List<AdSource>) result.getResult();
            // The result is dereferenced directly, so the task is expected to deliver a list. An
            // empty list leaves the cache untouched.
            if(!adDataList.isEmpty()){
                adSourceCache.saveItems(result.getMark(), adDataList);
            }
        }
    }
