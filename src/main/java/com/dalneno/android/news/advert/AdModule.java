/*
 * Sets up the advertising module: doInitContext builds the component factory that every getter
 * here reads from, doBuildModule seeds the source cache with fixed advert/place pairs, and
 * doInitModule submits a stored country code. Ad data is requested through fetchAdData and remote
 * sources through initAdvertSourceData; both take task marks from the shared pool and hand them to
 * the task creator. receiveResult clears the stored country code after a finished submit, and
 * initForLongLive destroys native ads and operations before emptying both caches.
 */
package com.dalneno.android.news.advert;

import android.os.Message;
import android.text.TextUtils;

import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.nativeads.DalnenoNativeAds;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.android.news.advert.cache.AdDataCache;
import com.dalneno.android.news.advert.cache.AdSourceCache;
import com.dalneno.android.news.advert.factory.AdComponentFactory;
import com.dalneno.android.news.advert.loader.AdKeyUtils;
import com.dalneno.android.news.advert.prefs.AdPrefs;
import com.dalneno.android.news.advert.task.AdTaskCreator;
import com.dalneno.android.news.advert.task.AdTaskMarkPool;
import com.dalneno.android.news.advert.task.mark.FetchAdDataTaskMark;
import com.dalneno.android.news.advert.task.mark.FetchAdSourceTaskMark;
import com.dalneno.android.news.advert.task.mark.InitAdSourceTaskMark;
import com.dalneno.android.news.advert.task.mark.SubmitReferrerTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.LongLiveInitializer;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.ServiceTaskRunner;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Iterator;

public class AdModule extends LongLiveInitializer implements TaskResultReceiver {
    private AdComponentFactory manager;

    public AdModule(AMApplication app, String tag) {
        super(app, tag);
    }

    @Override
    public String TAG() {
        return "AdModule";
    }

    @Override
    protected void doInitContext() throws Exception {
        AdSystemValue.init(this.application, "YOUR_AD_APP_KEY");
        // Every getter below dereferences manager, so none of them can be used before this line
        // has run.
        this.manager = new AdComponentFactory(this, this.application);
    }

    @Override
    protected void doBuildModule() throws Exception {
        // Each call adds one AdSource whose id is AdKeyUtils.hashPair(advertId, placeId).
        constructAdvertData(100887, 0);
        constructAdvertData(100887, 0);
        constructAdvertData(100891, 0);
        constructAdvertData(100286, 106);
        constructAdvertData(100282, 106);
        constructAdvertData(100283, 106);
        constructAdvertData(100517, 106);
    }

    private void constructAdvertData(long advertId, long placeId) {
        long id = AdKeyUtils.hashPair(advertId, placeId);
        AdSource advertData = new AdSource();
        advertData.setId(id);
        advertData.setAdvertId(advertId);
        advertData.setPlaceId(placeId);
        // Example: placeId 106 sets multiAdvert to true, while placeId 0 sets it to false.
        advertData.setMultiAdvert(placeId != 0);
        // Every seeded source is filed under the same init-source mark from the pool.
        InitAdSourceTaskMark mark = getTaskMarkPool().getInitAdSourceMark();
        getAdSourceCache().addItem(mark, advertData);
    }

    @Override
    protected void doInitModule() throws Exception {
        String key_country = getADSharedPrefManager().getCurrentCountryCode();
        // An empty or null code means nothing is pending, so no task is started.
        if (!TextUtils.isEmpty(key_country)) {
            SubmitReferrerTaskMark mark = getTaskMarkPool().getSubmitReferrerMark();
            getServiceWrapper().createSubmitReferrerTask(this, mark, key_country);
        }
    }

    @Override
    public void initForLongLive() {
        getTaskMarkPool().clear();
        // Destruction must come before the caches are cleared, because it reaches the native ads
        // and operations through the cache ids and could not find them afterwards.
        destroyAllAdvertInCache();
        // Both clears share one try, so if clearing the source cache throws, the data cache is not
        // cleared and the exception is only printed.
        try {
            getAdSourceCache().clearCache();
            getAdDataCache().clearCache();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void subHandleMessage(Message msg) {
    }

    @Override
    public void initForLoginOut() {
    }

    @Override
    public AdTaskMarkPool getTaskMarkPool() {
        return this.manager.getAdTaskMarkPool();
    }

    /**
     * Returns the same AdTaskCreator as getServiceWrapper, typed as ServiceTaskRunner to match the
     * overridden signature.
     */
    @Override
    public ServiceTaskRunner getServiceWraper() {
        return this.manager.getAdTaskCreator();
    }

    public AdDataCache getAdDataCache() {
        return this.manager.getAdDataCache();
    }

    public AdSourceCache getAdSourceCache() {
        return this.manager.getAdSourceCache();
    }

    public AdTaskCreator getServiceWrapper() {
        return this.manager.getAdTaskCreator();
    }

    public AdPrefs getADSharedPrefManager() {
        return this.manager.getAdPrefs();
    }

    public void fetchAdData(TaskResultReceiver receiver, long advertId, long placeId) {
        // A task starts only when the source cache holds an item under the key derived from
        // advertId alone; otherwise the call does nothing. The result goes to the given receiver,
        // not to this module.
        long key = AdKeyUtils.hashLeft(advertId);
        if (getAdSourceCache().getItem(key) != null) {
            // The mark requested from the pool depends on placeId, advertId and the source key
            // together.
            long sourceId = AdKeyUtils.hashTriple(placeId, advertId, key);
            FetchAdDataTaskMark mark = getTaskMarkPool().getFetchAdDataMark(sourceId);
            getServiceWrapper().createFetchAdDataTask(receiver, mark, key);
        }
    }

    public void initAdvertSourceData() {
        // An empty source cache is reseeded with the built-in pairs before remote sources are
        // requested; a failure there is only printed and the fetch still starts.
        if (getAdSourceCache().getAdSourceIds().isEmpty()) {
            try {
                doBuildModule();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        FetchAdSourceTaskMark fetchAdSourceTaskMark = getTaskMarkPool().getFetchAdSourceMark();
        // This module is the receiver, but receiveResult acts only on submit-referrer marks, so
        // the fetch result is not handled here.
        getServiceWrapper().createFetchAdSourceTask(this, fetchAdSourceTaskMark);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException ex, Object keyParams) {
        int status;
        if (taskMark instanceof SubmitReferrerTaskMark) {
            status = taskMark.getTaskStatus();
            // the referrer has been submitted, so it is not sent again
            if (status == ATaskMark.HANDLE_OVER) {
                getADSharedPrefManager().setCurrentCountryCode("");
            }
        }
    }

    private void destroyAllAdvertInCache() {
        // Iterates a copied id list and fetches each ad again by id; ids with no ad are skipped.
        Iterator<Long> iterator = getAdDataCache().getAdDataIds().iterator();
        while (iterator.hasNext()) {
            AdData ad = getAdDataCache().getItem(iterator.next().longValue());
            if (ad != null) {
                ad.getNativeAd().destroy();
            }
        }
        iterator = getAdSourceCache().getAdSourceIds().iterator();
        while (iterator.hasNext()) {
            Object operation = getAdSourceCache().getItem(iterator.next().longValue()).getAdvertOperation();
            // Only DalnenoNativeAds operations are destroyed; any other object is left as it is.
            if (operation != null && (operation instanceof DalnenoNativeAds)) {
                ((DalnenoNativeAds) operation).destory();
            }
        }
    }
}
