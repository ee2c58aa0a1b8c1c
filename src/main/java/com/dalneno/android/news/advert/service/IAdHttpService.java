/*
 * Contract for the two advert network calls, fetching ad sources and reporting referrer data, both
 * surfacing failures as ActionException.
 */
package com.dalneno.android.news.advert.service;

import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.base.android.mob.service.ActionException;

import java.util.List;

/**
 * ad http service interface
 */
public interface IAdHttpService {

    List<AdSource> fetchAdSourceList() throws ActionException;

    void submitReferrer(String referrerData) throws ActionException;
}
