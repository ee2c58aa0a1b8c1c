/*
 * Loads hot news with ads injected. The mark supplies channel and unique ids for the request. Ad
 * items here take their show type from the native ad itself, and a fixed show-type strategy is
 * always set.
 */
package com.dalneno.android.news.ui.task;

import com.dalneno.android.contentsdk.task.mark.HotNewsTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.loader.AdKeyUtils;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class HotNewsLoader extends AdInjectLoader {

    public HotNewsLoader(NewsApplication application, ItemCache cache, ATaskMark taskMark, long sourceId) {
        super(application, cache, taskMark, sourceId);
    }

    @Override
    protected void executeTask(TaskResultReceiver receiver, ATaskMark taskMark) {
        super.executeTask(receiver, taskMark);
        HotNewsTaskMark hotNewsTaskMark = (HotNewsTaskMark) taskMark;
        app.getContentModule().getNewsServiceWrapper().loadHotNews(receiver, hotNewsTaskMark, hotNewsTaskMark.getChannelIds(), hotNewsTaskMark.getUniqueIds());
    }

    @Override
    protected void fillAdItem(AdvertNewsItem adItem, AdData adData) {
        if (adData != null) {
            adItem.setNativeAd(adData.getNativeAd());
            // Show type is derived from the native ad through AdKeyUtils rather than copied from
            // the ad data.
            adItem.setShowType(AdKeyUtils.getAdQualityCode(adData.getNativeAd()));
            adItem.setPosition(adData.getPosition());
        }
        // Set even when no ad data is cached yet.
        adItem.setForceShowTypeStrategy(2);
    }
}
