package com.dalneno.android.news.advert.service;

/**
 * ad local service interface
 */
public interface IAdLocalService {

}
