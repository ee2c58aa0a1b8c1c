/*
 * Performs the advert work that the task system invokes by method name. It loads native ad data
 * for one ad source, destroys native ads, and forwards the two network calls to AdHttpService. All
 * state lives in AdModule: the source cache, the data cache and the task mark pool.
 * fetchAdDataList reads a source that must already be in the source cache.
 */
package com.dalneno.android.news.advert.service.impl;

import com.dalneno.ad.nativeads.DalnenoNativeAds;
import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.android.news.advert.loader.AdNativeLoader;
import com.dalneno.android.news.advert.loader.AdNativesLoader;
import com.dalneno.android.news.advert.service.IAdLocalService;
import com.dalneno.android.news.advert.task.mark.FetchAdDataTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.service.impl.HttpMobService;
import com.dalneno.base.android.mob.service.impl.LocalMobService;

import java.util.ArrayList;
import java.util.List;

/**
 * advert local service implement
 */
public class AdLocalService extends LocalMobService implements IAdLocalService, IService {
	
	private AdHttpService httpService;
	private AdModule adModule;

	public AdLocalService(AdModule adModule,
			HttpMobService mobService,
			AMApplication imContext) {
		super(mobService, imContext);
		// The constructor casts the HttpMobService, so it must be an AdHttpService or construction
		// fails with ClassCastException.
		httpService = (AdHttpService) mobService;
		this.adModule = adModule;
	}

	public List<AdData> fetchAdDataList(long adSourceId)throws ActionException {
		List<AdData> adDataList = new ArrayList<AdData>();
		
		// The source is only read from the cache, never loaded here, so the id must have been
		// cached beforehand.
		AdSource adSource = adModule.getAdSourceCache().get(adSourceId);
		// Multi-advert sources use the batch loader and single sources use the single loader; both
		// paths collect into the same list.
		if (adSource.isMultiAdvert()) {
			AdNativesLoader adLoader = new AdNativesLoader(adSource, imContext);
			// The loader's results are read only after this call returns.
			adLoader.runOnMainThreadAndWait();
			// A null result leaves the list empty, so callers get an empty list rather than null
			// when nothing loaded.
			if (adLoader.getAdDataList() != null) adDataList.addAll(adLoader.getAdDataList());
		}else {
			AdNativeLoader adLoader = new AdNativeLoader(adSource, imContext);
			adLoader.runOnMainThreadAndWait();
			if (adLoader.getAdData() != null) adDataList.add(adLoader.getAdData());
		}
		
		return adDataList;
	}

	public void destroyAdvert(long adSourceId)throws ActionException {
		FetchAdDataTaskMark taskNark = adModule.getTaskMarkPool().getFetchAdDataMark(adSourceId);
		// Only ads cached under this source's fetch mark are destroyed; the cache entries
		// themselves are left in place.
		Iterable<Long> cachedIds = adModule.getAdDataCache().getIdsByMark(taskNark);
		for (long id : cachedIds) {
			AdData data = adModule.getAdDataCache().get(id);
			if (data != null) {
				data.getNativeAd().destroy();
			}
		}
	}

    public void submitReferrer(String referrerData) throws ActionException {
        httpService.submitReferrer(referrerData);
    }

    public void destroyAllAdvert()throws ActionException {
		// First every cached ad's native object is destroyed, then each source's batch loader
		// object, and only then are both caches cleared.
		for (Long advertId : adModule.getAdDataCache().getIds()) {
			AdData data = adModule.getAdDataCache().get(advertId);
			if (data != null) {
				data.getNativeAd().destroy();
			}
		}
		
		for (Long advertKey : adModule.getAdSourceCache().getIds()) {
			AdSource adSource = adModule.getAdSourceCache().get(advertKey);
			Object obj = adSource.getAdvertOperation();
			if (obj != null && obj instanceof DalnenoNativeAds) {
				((DalnenoNativeAds)obj).destory();
			}
		}
		
		// Any failure while clearing is printed and swallowed, so the method does not throw at
		// this step.
		try {
			adModule.getAdSourceCache().clearCache();
			adModule.getAdDataCache().clearCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public List<AdSource> fetchAdSourceList() throws ActionException {
        return httpService.fetchAdSourceList();
    }

}
