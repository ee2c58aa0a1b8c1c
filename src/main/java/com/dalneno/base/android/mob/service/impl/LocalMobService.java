/*
 * Implements the HTTP service interface on top of an HttpMobService: checkClientUpdateDownload is
 * passed straight to the service given at construction. The constructor also captures the
 * application's status, task manager, device config and app config, so subclasses can reach them
 * as fields.
 */
package com.dalneno.base.android.mob.service.impl;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.ServiceManager;
import com.dalneno.base.android.mob.app.status.AppStatus;
import com.dalneno.base.android.mob.bean.ClientUpdateInfo;
import com.dalneno.base.android.mob.config.DeviceConfig;
import com.dalneno.base.android.mob.config.MobConfig;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.IHttpService;

public class LocalMobService implements IHttpService {

    public static final String TAG = LocalMobService.class.getSimpleName();

    protected HttpMobService chainService;

    protected DeviceConfig deviceConfig;

    protected MobConfig mobConfig;

    protected ServiceManager mobManager;

    protected AppStatus infoSeriManager;

    protected AMApplication imContext;

    public LocalMobService(HttpMobService chainService, AMApplication imContext) {
        this.chainService = chainService;
        this.imContext = imContext;
        // These objects are read once here, so a later change to what the application returns is
        // not picked up by this instance.
        infoSeriManager = this.imContext.getAppStatus();
        mobManager = this.imContext.getTaskConfig();
        deviceConfig = this.imContext.getDeviceConfig();
        mobConfig = this.imContext.getAppConfig();
    }

    @Override
    public ClientUpdateInfo checkClientUpdateDownload() throws ActionException {
        return chainService.checkClientUpdateDownload();
    }

}
