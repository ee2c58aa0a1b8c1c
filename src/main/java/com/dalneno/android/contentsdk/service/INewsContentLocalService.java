package com.dalneno.android.contentsdk.service;

import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.IService;

/**
 * Local counterpart to the HTTP service; loadLocalCloudConfig returns the same CloudConfig type as
 * fetchCloudConfig.
 */
public interface INewsContentLocalService extends IService {
    /**
     * clear local cache
     *
     * @return
     */
    boolean clearLocalCache() throws ActionException;

    /**
     * clear the country cache
     *
     * @throws ActionException
     */
    void clearCountryCache() throws ActionException;

    /**
     * fetch cloud config from local
     *
     * @return
     * @throws ActionException
     */
    CloudConfig loadLocalCloudConfig() throws ActionException;
}
