/*
 * Describes the client-update request as a ProtocolWrap. The wrap holds the path
 * cfg/getLatestApp/v1 and one URL parameter, the installed version code, taken from the global
 * application's device config.
 */
package com.dalneno.base.android.mob.service.impl;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.config.DeviceConfig;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.IProtocolFactory;

import java.util.HashMap;

public abstract class MobProtocolFactory implements IProtocolFactory {

    private static final String XMLHEAD = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n";


    /**
     * 检查客户端更新
     */
    @Override
    public  ProtocolWrap checkClientUpdateDownload() throws ActionException {
        AMApplication imContext = AMApplication.getInstance();
        DeviceConfig deviceConfig = imContext.getDeviceConfig();
        HashMap<String, String> paramsMap = new HashMap<>();
        // The version code is sent as a string, so a code of 42 becomes versioncode="42".
        paramsMap.put("versioncode", String.valueOf(deviceConfig.getVersionCode()));

        ProtocolWrap wrap = new ProtocolWrap();
        wrap.setUrlParams(paramsMap);
        wrap.setUrlPath("cfg/getLatestApp/v1");
        return wrap;
    }

}
